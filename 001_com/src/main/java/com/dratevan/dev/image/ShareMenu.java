/*
 * Shows a popup list of share targets, each a name with an optional icon, dropped down from an
 * anchor view, and reports the tapped row. The constructors fill two parallel lists, shareNames
 * and shareIconResIds, from arrays, a map, ShareIconType objects, or the app's share resources
 * filtered by a ShareInfoType. The default ShareAdapter receives those same list objects, so
 * updateIconResId changes them in place. The first show call builds the popup and adapter, which
 * are reused; each later call toggles visibility, and a tap goes through dispatchItemClick, which
 * calls the listener and then dismisses.
 */
package com.dratevan.dev.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.ShareIconType;
import com.dratevan.dev.persistence.type.ShareInfoType;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享菜单
 */
public class ShareMenu {
    private PopupWindow popupWindow;
    /**
     * Paired with shareIconResIds by index; its size decides how many rows the adapter shows.
     */
    private List<String> shareNames;
    /**
     * Stays null when the menu is built from names only, so the adapter then sets no icons.
     */
    private List<Integer> shareIconResIds;
    private View menuView;
    private ShareAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Filled only by the ShareInfoType constructor and keyed by the share type name from
     * resources.
     */
    public Map<String, ShareIconType> shareIconsById;
    /**
     * Holds the first resource type first, followed by the matched platforms in the order
     * ShareInfoType lists them.
     */
    public List<ShareIconType> selectedShareIcons;

    /**
     * Names only, with no icon list.
     */
    public ShareMenu(String[] shareNames) {
        this.shareNames = new ArrayList<String>(shareNames.length);
        for (int i = 0; i < shareNames.length; i++) {
            this.shareNames.add(shareNames[i]);
        }

    }
    /**
     * One row per ShareIconType, in list order.
     */
    public ShareMenu(List<ShareIconType> shareIcons) {
        this.shareNames = new ArrayList<String>(shareIcons.size());
        this.shareIconResIds = new ArrayList<Integer>(shareIcons.size());
        for (ShareIconType shareIcon : shareIcons) {
            this.shareNames.add(shareIcon.getShareName());
            this.shareIconResIds.add(shareIcon.getShareIconSourceId());
        }
    }

    /**
     * Builds every known share type from resources, keeps the first type plus the platforms named
     * in shareInfo, then copies their names and icons into the two row lists.
     */
    public ShareMenu(ShareInfoType shareInfo) {

        if (shareIconsById == null) {
            shareIconsById = new HashMap<String, ShareIconType>();
        } else {
            shareIconsById.clear();
        }
        // The three resource arrays are read in parallel by index, and the type-name array sets
        // the loop count; a missing icon resolves to id 0.
        TypedArray shareIcons = App.getInstance().getResources().obtainTypedArray(R.array.share_icons);
        TypedArray shareNames = App.getInstance().getResources().obtainTypedArray(R.array.share_names);
        String[] shareTypeNames = App.getInstance().getResources().getStringArray(R.array.share_type_names);
        for (int i=0;i<shareTypeNames.length;i++){
            ShareIconType shareIcon = new ShareIconType();
            shareIcon.setId(shareTypeNames[i]);
            shareIcon.setShareIconSourceId(shareIcons.getResourceId(i, 0));
            shareIcon.setShareName(shareNames.getString(i));
            shareIconsById.put(shareTypeNames[i], shareIcon);
        }

        if (selectedShareIcons==null){
            selectedShareIcons=new ArrayList<ShareIconType>();
        }else {
            selectedShareIcons.clear();
        }
        //第一个分享类型总是放在列表首位
        if (shareInfo == null || shareInfo.getArgs() == null ||shareInfo.getArgs().getPlatform()==null|| shareInfo.getArgs().getPlatform().size()==0) {
            selectedShareIcons.add(shareIconsById.get(shareTypeNames[0]));
        } else {
            selectedShareIcons.add(shareIconsById.get(shareTypeNames[0]));
            // Platform names with no matching type are skipped, and repeats are added again. For
            // example, with types a and b, where a comes first, platforms [b, x, b] give rows a,
            // b, b.
            for (String shareName:shareInfo.getArgs().getPlatform()){
                if (shareIconsById.get(shareName)!=null){
                    selectedShareIcons.add(shareIconsById.get(shareName));
                }
            }
        }
        // The row lists are rebuilt from the selection, so they match selectedShareIcons one to
        // one.
        this.shareNames = new ArrayList<String>(selectedShareIcons.size());
        this.shareIconResIds = new ArrayList<Integer>(selectedShareIcons.size());

        if (selectedShareIcons==null||selectedShareIcons.size()<=0) {
            this.shareNames.add(shareNames.getString(0));
            this.shareIconResIds.add(shareIcons.getResourceId(0, 0));
        }else {
            for (ShareIconType shareIcon : selectedShareIcons) {
                this.shareNames.add(shareIcon.getShareName());
                this.shareIconResIds.add(shareIcon.getShareIconSourceId());
            }
        }
        // The typed arrays are no longer read after this point, so their resources are released
        // here.
        shareIcons.recycle();
        shareNames.recycle();
    }

    /**
     * Both arrays are copied; the row count comes from the names, and each row reads its icon at
     * the same index.
     */
    public ShareMenu(String[] shareNames, Integer[] shareIconResIds) {
        this.shareNames = new ArrayList<String>(shareNames.length);
        for (int i = 0; i < shareNames.length; i++) {
            this.shareNames.add(shareNames[i]);
        }
        this.shareIconResIds = new ArrayList<Integer>(shareIconResIds.length);
        for (int i = 0; i < shareIconResIds.length; i++) {
            this.shareIconResIds.add(shareIconResIds[i]);
        }
    }

    /**
     * Names and icons are paired by their position in the map's keySet and values iteration.
     */
    public ShareMenu(Map<String, Integer> data) {
        this.shareNames = new ArrayList<String>(data.keySet());
        this.shareIconResIds = new ArrayList<Integer>(data.values());
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Uses whatever context the fragment returns at call time.
     */
    public void show(View v, Fragment fragment) {
        show(v, fragment.getContext());
    }

    public void show(View v, Context context) {
        showWithAdapter(v, context, null);
    }

    /**
     * The width is 150 times PxtoDp, and the x offset is -115 times PxtoDp, which moves the popup
     * left of the anchor. With a factor of 2.0 that is a 300 px wide popup shifted 230 px left. A
     * custom adapter only applies on the first call.
     */
    public void showWithAdapter(View v, final Context activity, BaseAdapter adapter) {
        if (popupWindow == null) {
            menuView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popumenu, null);
            float pxtoDp = GlobalInfo.PxtoDp;
            int width = (int) (150.0f * pxtoDp);
            popupWindow = new PopupWindow(menuView, width, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            ListView listView = (ListView) menuView.findViewById(R.id.popumenu_list);
            if (adapter != null) {
                listView.setAdapter(adapter);
            } else {
                this.adapter = new ShareAdapter(shareNames, shareIconResIds, activity);
                listView.setAdapter(this.adapter);
            }
            listView.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(parent, view, position, id));
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, -(int) (115.0f * GlobalInfo.PxtoDp), 0);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Calls the listener first and then dismisses, so the popup is still showing during the
     * callback.
     */
    private void dispatchItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
        popupWindow.dismiss();
    }

    /**
     * Reaches only the default adapter, so it does nothing before the first show call or when a
     * custom adapter was used; pos must be a valid row index.
     */
    public void updateIconResId(int pos, int iconResId) {
        MyLog.e("menuAdapter is not null?" + (adapter != null));
        if (adapter != null) {
            adapter.updateIconResId(pos, iconResId);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Static, and it holds only the lists and context it is given.
     */
    static class ShareAdapter extends BaseAdapter {
        private List<String> shareNames;
        private List<Integer> iconResIds;
        private Context context;

        public ShareAdapter(List<String> shareNames, List<Integer> iconResIds, Context context) {
            this.shareNames = shareNames;
            this.iconResIds = iconResIds;
            this.context = context;
        }

        /**
         * Writes into the list shared with ShareMenu, then redraws the rows.
         */
        public void updateIconResId(int pos, int iconResId) {
            MyLog.e("改变---" + pos + "+++" + iconResId);
            iconResIds.set(pos, iconResId);
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return shareNames.size();
        }

        public Object getItem(int position) {
            return shareNames.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.popumenu_item, null);
                holder = new ViewHolder();
                holder.textView = (BaseTextView) convertView.findViewById(R.id.popumenu_item_text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.popumenu_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(shareNames.get(position));
            // Icons are shown only when a non-empty icon list exists; otherwise the icon view
            // keeps the layout's own visibility.
            if (iconResIds != null && iconResIds.size() != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                MyLog.e("image id = " + position + "---" + iconResIds.get(position));
                holder.iconView.setImageResource(iconResIds.get(position));
            }
            return convertView;
        }

        static class ViewHolder {
            public TextView  textView;
            public ImageView iconView;
        }

    }

}
