/*
 * Builds a popup drop-down menu from index-paired lists of item labels (mData) and optional image
 * resource ids (mImageData), shown under an anchor view. The constructors fill those lists from
 * plain arrays, a ShareIconType list, a map, or the app's share resource arrays filtered by a
 * ShareInfoType's platform list. showMenu creates the PopupWindow and its ListView on its first
 * call, wiring either a caller's adapter or a MenuAdapter that holds the same list instances.
 * Later calls only toggle it between shown and dismissed. A row click goes to the listener from
 * setOnItemClick and then closes the popup.
 */
package com.dratevan.dev.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.ShareIconType;
import com.dratevan.dev.persistence.type.ShareInfoType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * populate menu.
 */
public class MenuHelper {

    /**
     * Row labels; the built-in adapter's row count is this list's size.
     */
    private List<String> mData;
    /**
     * Image ids paired with mData by index; stays null for the text-only constructor, and the
     * adapter then leaves image views as inflated.
     */
    private List<Integer> mImageData;

    /**
     * Filled only by the ShareInfoType constructor: the share entries actually offered, in row
     * order.
     */
    public List<ShareIconType> shareIconTypeArrayList;
    /**
     * Every entry from the share resource arrays, keyed by its type name; filled only by the
     * ShareInfoType constructor.
     */
    public Map<String, ShareIconType> shareIconMap;


    private View mMenuLayout;
    /**
     * Created once on the first showMenu and reused; later showMenu calls only show or dismiss it.
     */
    private PopupWindow mPopuMenu;

    private OnMenuIteClickListener mOnItemClick;
    /**
     * Set only when showMenu builds its own adapter; setImage does nothing while it is null.
     */
    private MenuAdapter menuAdapter;


    /**
     * Text-only menu: mImageData is left null.
     */
    public MenuHelper(String[] Data) {
        this.mData = new ArrayList<>(Data.length);
        for (int i = 0; i < Data.length; i++) {
            this.mData.add(Data[i]);
        }
    }

    /**
     * 带有分享icon集合的menu
     */
    public MenuHelper(List<ShareIconType> list) {
        this.mData = new ArrayList<>(list.size());
        this.mImageData = new ArrayList<>(list.size());
        for (ShareIconType shareIconType : list) {
            this.mData.add(shareIconType.getShareName());
            this.mImageData.add(shareIconType.getShareIconSourceId());
        }
    }

    /**
     * 带有分享icon集合的menu
     */
    public MenuHelper(ShareInfoType shareInfoType) {
        if (shareIconMap == null) {
            shareIconMap = new HashMap<>();
        } else {
            shareIconMap.clear();
        }
        // The three resource arrays are read in parallel by index i, and types drives the loop, so
        // share_icons and share_names need at least as many entries; a missing icon resource
        // yields id 0.
        final TypedArray imageIds = App.getInstance().getResources().obtainTypedArray(R.array.share_icons);
        final TypedArray textIds = App.getInstance().getResources().obtainTypedArray(R.array.share_names);
        String types[] = App.getInstance().getResources().getStringArray(R.array.share_type_names);
        for (int i = 0; i < types.length; i++) {
            ShareIconType shareIconType = new ShareIconType();
            shareIconType.setId(types[i]);
            shareIconType.setShareIconSourceId(imageIds.getResourceId(i, 0));
            shareIconType.setShareName(textIds.getString(i));
            shareIconMap.put(types[i], shareIconType);
        }
        if (shareIconTypeArrayList == null) {
            shareIconTypeArrayList = new ArrayList<>();
        } else {
            shareIconTypeArrayList.clear();
        }
        // Without a platform list only the first type is offered. Otherwise the first type comes
        // first, then each listed platform found in shareIconMap, in list order; unknown keys are
        // skipped and repeated keys are added again. Example: types [a, b, c] and platforms [c, z]
        // give [a, c].
        if (null == shareInfoType
            || null == shareInfoType.getArgs()
            || null == shareInfoType.getArgs().getPlatform()||shareInfoType.getArgs().getPlatform().size()==0) {
            shareIconTypeArrayList.add(shareIconMap.get(types[0]));
        } else {
            shareIconTypeArrayList.add(shareIconMap.get(types[0]));
            for (String key : shareInfoType.getArgs().getPlatform()) {
                if (shareIconMap.get(key) != null) {
                    shareIconTypeArrayList.add(shareIconMap.get(key));
                }
            }
        }
        // Copy the chosen entries into the paired label and icon lists the adapter reads.
        this.mData = new ArrayList<>(shareIconTypeArrayList.size());
        this.mImageData = new ArrayList<>(shareIconTypeArrayList.size());
        if (shareIconTypeArrayList != null && shareIconTypeArrayList.size() > 0) {
            for (ShareIconType shareIconType : shareIconTypeArrayList) {
                this.mData.add(shareIconType.getShareName());
                this.mImageData.add(shareIconType.getShareIconSourceId());
            }
        } else {
            this.mData.add(textIds.getString(0));
            this.mImageData.add(imageIds.getResourceId(0, 0));
        }
        // The TypedArrays are recycled only here because the fallback branch above still reads
        // from them.
        imageIds.recycle();
        textIds.recycle();
    }

    /**
     * Labels and ids pair by index; when ImageData is non-empty the adapter reads
     * ImageData.get(position) for every label row, so it must be at least as long as Data.
     */
    public MenuHelper(String[] Data, Integer[] ImageData) {
        this.mData = new ArrayList<>(Data.length);
        for (int i = 0; i < Data.length; i++) {
            this.mData.add(Data[i]);
        }
        this.mImageData = new ArrayList<>(ImageData.length);
        for (int i = 0; i < ImageData.length; i++) {
            this.mImageData.add(ImageData[i]);
        }
    }

    /**
     * keySet and values of one map iterate in matching order, so label and id stay paired; row
     * order is that map's iteration order.
     */
    public MenuHelper(Map<String, Integer> data) {
        this.mData = new ArrayList<>(data.keySet());
        this.mImageData = new ArrayList<>(data.values());
    }

    public void setOnItemClick(OnMenuIteClickListener onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void showMenu(View v, BaseActivity activity) {
        showMenu(v, activity, null);
    }


    /**
     * adapter is only used on the call that creates the popup; later calls ignore it and keep the
     * first list adapter.
     */
    public void showMenu(View v, BaseActivity activity, BaseAdapter adapter) {
        if (mPopuMenu == null) {
            mMenuLayout = activity.getLayoutInflater().inflate(R.layout.popumenu,
                    null);

            GlobalInfo.getInstance(activity);
            // The popup is 150 scaled by GlobalInfo.PxtoDp wide, read after
            // GlobalInfo.getInstance(activity) is called.
            int popuWidth = (int) (150 * GlobalInfo.PxtoDp);

            mPopuMenu = new PopupWindow(mMenuLayout, popuWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // PopupWindow needs a non-null background for outside touches and the back key to
            // dismiss it on older Android versions.
            mPopuMenu.setBackgroundDrawable(new BitmapDrawable());
            mPopuMenu.setTouchable(true);
            mPopuMenu.setOutsideTouchable(true);

            ListView list = (ListView) mMenuLayout
                    .findViewById(R.id.popumenu_list);
            if (adapter != null) {
                list.setAdapter(adapter);
            } else {
                menuAdapter = new MenuAdapter(mData, mImageData, activity);
                list.setAdapter(menuAdapter);
            }
            // position is the row index, matching the index in mData and mImageData for the
            // built-in adapter.
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(view, position);
                }
                mPopuMenu.dismiss();
            });
        }
        if (!mPopuMenu.isShowing()) {
            GlobalInfo.getInstance(activity);
            // The x offset of -115 scaled by PxtoDp shifts the popup left of the anchor's left
            // edge.
            mPopuMenu.showAsDropDown(v, -(int) (115 * GlobalInfo.PxtoDp), 0);
        } else {
            mPopuMenu.dismiss();
        }
    }


    /**
     * Changes a row's icon in the shown list; no effect before the first showMenu or when a
     * caller-supplied adapter was used.
     */
    public void setImage(int position, int resId) {
        MyLog.e("menuAdapter is not null?" + (menuAdapter != null));
        if (menuAdapter != null) {
            menuAdapter.setImage(position, resId);
        }
    }


    public interface OnMenuIteClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 菜单适配类
     */
    static class MenuAdapter extends BaseAdapter {


        /**
         * Same list instances as the owning MenuHelper, so setImage also changes its mImageData.
         */
        private List<String> Data;
        private List<Integer> ImageData;
        private Context mContext;


        /**
         * 提供列表数据
         *
         * @param Data 文字列表
         */
        public MenuAdapter(List<String> Data, List<Integer> ImageData, Context context) {
            this.Data = Data;
            this.ImageData = ImageData;
            this.mContext = context;
        }

        /**
         * Needs a non-null ImageData holding index position; notifyDataSetChanged redraws the
         * visible rows.
         */
        public void setImage(int position, int resId) {
            MyLog.e("改变---" + position + "+++" + resId);
            this.ImageData.set(position, resId);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public Object getItem(int position) {
            return Data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A fresh row view gets a ViewHolder in its tag; a recycled one reuses it and skips
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.popumenu_item, null);
                viewHolder = new ViewHolder();
                viewHolder.popumenu_item_text = (BaseTextView) convertView
                        .findViewById(R.id.popumenu_item_text);
                viewHolder.popumenu_item_image = (ImageView) convertView.findViewById(R.id.popumenu_item_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.popumenu_item_text.setText(Data.get(position));
            // With no image ids the image view's visibility is left as the layout or a previously
            // recycled row set it.
            if (null != ImageData && ImageData.size() != 0) {
                viewHolder.popumenu_item_image.setVisibility(View.VISIBLE);
                MyLog.e("image id = " + position + "---" + String.valueOf(ImageData.get(position)));
                viewHolder.popumenu_item_image.setImageResource(ImageData.get(position));
            }
            return convertView;
        }

        static class ViewHolder {
            public TextView popumenu_item_text;
            public ImageView popumenu_item_image;
        }
    }


}
