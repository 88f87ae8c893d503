/*
 * Shows one album's images in a four-column grid inside MultiChooserImageActivity and lets the
 * user tick images up to a cap, or open the camera from a leading cell. Fragment arguments set the
 * count cap, an optional crop ratio and an optional size-limit string that is parsed into width
 * and height bounds. The same bounds drive both how each cell is drawn (dimmed with no tick when
 * it fails) and whether a tap may check it. Grid items come from the activity's image lists at its
 * current position, and the activity's selection list is read to enforce the cap.
 */
package com.dratevan.dev.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MultiChooserListFragment extends BaseFragment {
    /**
     * Screen width is divided by this to get each cell's width, e.g. a 1080 px display gives 1080
     * / 4 = 270 px per column.
     */
    final int Colums = 4;//列数

    //Image Types
    private static final int TYPE_CAMERA = 0;
    /**
     * View type ids must stay within 0..TYPE_COUNT-1, since the adapter reports TYPE_COUNT (2)
     * types to the GridView.
     */
    private static final int TYPE_IMAGE = TYPE_CAMERA + 1;

    private static final int TYPE_COUNT = TYPE_IMAGE + 1;
    /**
     * Created when the fragment is constructed and used only to post the delayed scroll of the
     * selected-images strip.
     */
    private Handler handler = new Handler();

    MultiChooserImageActivity multiChooserActivity;
    ArrayList<MultiChooserImageItem> imageItems;
    /**
     * Default cap of 9 selections, used whenever maxCut is 0.
     */
    private int maxCnt = 9;
    private int minCut;
    /**
     * When non-zero this replaces maxCnt as the selection cap, both for ticking images and for
     * opening the camera.
     */
    private int maxCut;
    private MultiChooserImageActivity mActivity;
    /**
     * 0 means no ratio check; otherwise width / cutRatio is taken as the cropped height and must
     * fall strictly between minHeight and maxHeight.
     */
    private float cutRatio;
    /**
     * Boxed and left null until a size-limit string passes StringUtil.isNotNull; the comparisons
     * that unbox them only run when sizeLimitStr is non-null.
     */
    private Integer minWidth, maxWidth, minHeight, maxHeight;
    private String sizeLimitStr;

    /**
     * Decode size handed to Ion for thumbnails; replaced in onCreateView by a dimension resource.
     */
    int TargetWidth = 150;
    int TargetHeight = 150;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional: without them the cap stays 9, the cut limits and ratio stay 0
        // and sizeLimitStr stays null.
        if (getArguments() != null) {
            maxCnt = getArguments().getInt(MultiChooserImageActivity.MAX_CNT_KEY, maxCnt);
            minCut = getArguments().getInt(MultiChooserImageActivity.MIN_CUT_KEY);
            maxCut = getArguments().getInt(MultiChooserImageActivity.MAX_CUT_KEY);
            cutRatio = getArguments().getFloat("cutRatio", 0);
            sizeLimitStr = getArguments().getString("sizeLimitStr");
        }
        //初始化
        if (StringUtil.isNotNull(sizeLimitStr)) {
            // filterData's array is read in the order min width, max width, min height, max
            // height.
            int[] cutSize = LoveNoteAlbumItem.filterData(sizeLimitStr);
            minWidth = cutSize[0];
            maxWidth = cutSize[1];
            minHeight = cutSize[2];
            maxHeight = cutSize[3];
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_list, null);
        // Width and height come from one dimension, so thumbnails are resized and centre-cropped
        // to a square.
        TargetHeight = TargetWidth = (int) getResources().getDimension(R.dimen.newnote_select_image_item);

        GridView listGridView = (GridView) view.findViewById(R.id.multichoose_list_gridview);
        multiChooserActivity = (MultiChooserImageActivity) getActivity();

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Integer division; columnWidth must be set before the adapter runs because getView uses
        // it as every cell's height.
        columnWidth = width / Colums;
        listGridView.setColumnWidth(columnWidth);
        MultiChooserImageActivity activity = (MultiChooserImageActivity) getActivity();
        imageItems = new ArrayList<MultiChooserImageItem>();
        // Only the album at position 0 gets a blank leading item that becomes the camera cell, so
        // its image indices are shifted by one; getItemViewType repeats this exact test.
        if (activity.getCurrentPosition() == 0) {
            imageItems.add(new MultiChooserImageItem());
        }
        // addAll copies references, so the items toggled here are the same objects held in the
        // activity's lists.
        if (!ListHelper.isNull(activity.getImageLists()))
            imageItems.addAll(activity.getImageLists().get(activity.getCurrentPosition()));

        adapter = new ImageAdapter();
        listGridView.setAdapter(adapter);
        //一开始进入显示已经选中的项
        LinearLayout seletLayout = multiChooserActivity.getSelectedLayout();
        for (int i = 0; i < seletLayout.getChildCount(); i++) {
            multiChooserActivity.setSelectedImageListener(seletLayout.getChildAt(i));
        }
        // Same activity object as multiChooserActivity; the camera cell's click handler reads the
        // selection list through it.
        mActivity = (MultiChooserImageActivity) getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The strip is emptied before initSelectLayout, so the rebuild after resuming starts from
        // no children.
        multiChooserActivity.getSelectedLayout().removeAllViews();
        multiChooserActivity.initSelectLayout();
    }

    int columnWidth;
    private ImageAdapter adapter;

    /**
     * Two view types keep recycled camera cells, whose holder has no tick view, from being reused
     * for image cells and the reverse.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return imageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            MultiChooserImageActivity activity = (MultiChooserImageActivity) getActivity();
            // Position 0 is the camera cell only on album 0, matching the placeholder added in
            // onCreateView.
            return activity.getCurrentPosition() == 0 && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            switch (getItemViewType(position)) {
                case TYPE_IMAGE:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_list_item, null);
                        holder = new ViewHolder();
                        holder.itemImageView = (ImageView) convertView.findViewById(R.id.multichoose_list_imageview);
                        // The cast requires the image view's parent in multichooser_list_item to
                        // be a RelativeLayout; setting the height to columnWidth makes each cell
                        // square.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemImageView.getLayoutParams();
                        layoutParams.height = columnWidth;
                        holder.checkedImageView = (ImageView) convertView.findViewById(R.id.multichoose_list_checked);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    MultiChooserImageItem item = imageItems.get(position);
                    if (item != null) {
                        // Every bind registers the item with the activity and replaces the cell's
                        // click listener, so a recycled view always acts on its current item.
                        multiChooserActivity.setCheckedChangeListener(item);
                        setCheckListener(position, convertView);
                        // Items with no file name get no image load.
                        if (item.getFileName() != null) {

                            Ion.with(multiChooserActivity)
                                    .load(new File(item.getFileName()))
                                    .withBitmap()
                                    .resize(TargetWidth, TargetHeight)
                                    .centerCrop()
                                    .intoImageView(holder.itemImageView);
                        }
                        // Three display rules: no limits shows every tick; a ratio alone dims
                        // items with an unknown (zero) width or height; a size limit dims items
                        // outside the bounds.
                        if (sizeLimitStr == null) {
                            if (cutRatio == 0) {
                                if (!item.getChecked()) {
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                } else {
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                }
                            } else {
                                if (item.getWidth() != 0 && item.getHeight() != 0) {
                                    holder.itemImageView.setAlpha(1f);
                                    if (!item.getChecked()) {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                    } else {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    }
                                } else {//没有图片的宽高，给个提示
                                    // 30 / 100f is 0.3 alpha, and clearing the tick bitmap signals
                                    // the image cannot be chosen.
                                    holder.itemImageView.setAlpha(30 / 100f);
                                    holder.checkedImageView.setImageBitmap(null);
                                }

                            }
                        }else {
                            if (cutRatio == 0) {
                                // Bounds are strict, so with minWidth 200 an image exactly 200 px
                                // wide fails and is dimmed.
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth &&
                                        item.getHeight() > minHeight && item.getHeight() < maxHeight
                                        && item.getWidth() != 0 && item.getHeight() != 0) {
                                    holder.itemImageView.setAlpha(1f);
                                    if (!item.getChecked()) {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                    } else {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    }
                                } else {//图片尺寸不符合，给个提示
                                    holder.itemImageView.setAlpha(30 / 100f);
                                    holder.checkedImageView.setImageBitmap(null);
                                }
                            } else {
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth &&
                                        item.getHeight() > minHeight && item.getHeight() < maxHeight &&
                                        (item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight)
                                        && item.getWidth() != 0 && item.getHeight() != 0) {
                                    holder.itemImageView.setAlpha(1f);
                                    if (!item.getChecked()) {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                    } else {
                                        holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    }
                                } else {//图片尺寸不符合，给个提示
                                    holder.itemImageView.setAlpha(30 / 100f);
                                    holder.checkedImageView.setImageBitmap(null);
                                }

                            }
                        }
                    }
                    break;
                // The camera cell's holder fills only itemImageView; checkedImageView stays null
                // for this type.
                case TYPE_CAMERA:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_list_item, null);
                        holder = new ViewHolder();
                        holder.itemImageView = (ImageView) convertView.findViewById(R.id.multichoose_list_imageview);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemImageView.getLayoutParams();
                        layoutParams.height = columnWidth;
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    TypedValue typedValue = new TypedValue();
                    // The icon is resolved through a theme attribute, so its drawable follows the
                    // current activity theme.
                    getActivity().getTheme().resolveAttribute(R.attr.newnote_image_camera, typedValue, true);
                    holder.itemImageView.setImageResource(typedValue.resourceId);
                    holder.itemImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When fromType is 1 an extra event is logged with the user's gender:
                            // 1 maps to "男", any other value to "女".
                            if (MultiChooserImageActivity.fromType == 1){
                                HashMap<String, String> tutuCallbackInfo = new HashMap<String, String>();
                                if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                                    tutuCallbackInfo.put("sex", "男");
                                } else {
                                    tutuCallbackInfo.put("sex", "女");
                                }
                                setUmengEvent("6_note_create_click_tutu", tutuCallbackInfo);
                            }
                            setUmengEvent("5_imagePicker_take_photo");
                            //判断是不是超过上限了
                            if (mActivity.getSelectList().size() < (maxCut != 0 ? maxCut : maxCnt)) {
                                mActivity.selectCamera();
                            }

                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Caches the cell's views in its tag so recycled cells skip findViewById.
         */
        class ViewHolder {
            ImageView itemImageView;
            ImageView checkedImageView;
        }

        /**
         * Installs the whole-cell tap that toggles one item's checked state, applying the same cap
         * and size rules that getView uses for dimming.
         */
        private void setCheckListener(int position, View convertView) {
            final MultiChooserImageItem item = imageItems.get(position);
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUmengEvent("5_imagePicker_enter_album");
                    // Example: maxCut 3 caps selections at 3 even though maxCnt is 9; maxCut 0
                    // falls back to maxCnt.
                    int count = maxCut != 0 ? maxCut : maxCnt;

                    if (sizeLimitStr == null) {
                        if (cutRatio == 0) {
                            //判断是否超过最大值
                            if (item.getChecked()) {
                                item.setChecked(false);
                                holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                            } else if (multiChooserActivity.getSelectList().size() < count) {
                                item.setChecked(true);
                                holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                // The cast requires the selected-images layout to sit directly
                                // inside a HorizontalScrollView.
                                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) multiChooserActivity.getSelectedLayout().getParent();
                                // Posted rather than run at once, so the scroll to the right end
                                // happens after this click has been handled.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                    }
                                }, 100);
                            } else {
                                // Shown when an unchecked item is tapped with the cap already
                                // reached.
                                ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                            }
                        } else {
                            // With a ratio but no size limit, an item whose width or height is 0
                            // can neither be checked nor unchecked and only shows the invalid-size
                            // toast.
                            if (item.getHeight() != 0 && item.getWidth() != 0) {
                                //判断是否超过最大值
                                if (item.getChecked()) {
                                    item.setChecked(false);
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                } else if (multiChooserActivity.getSelectList().size() < count) {
                                    item.setChecked(true);
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) multiChooserActivity.getSelectedLayout().getParent();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                        }
                                    }, 100);
                                } else {
                                    ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                                }
                            } else {
                                ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                            }

                        }
                    } else {
                        // Under a size limit, unchecking comes before any validation, so a checked
                        // item can always be cleared.
                        if (item.getChecked()) {
                            item.setChecked(false);
                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                        } else if (multiChooserActivity.getSelectList().size() < count) {
                            if (cutRatio == 0) {
                                // An empty or null file name makes the tap do nothing, with no
                                // toast.
                                if (!TextUtils.isEmpty(item.getFileName())) {

                                    if (item.getWidth() != 0 && item.getHeight() != 0) {
                                        // Strict comparisons: with maxHeight 2000, an image 2000
                                        // px high is rejected with the invalid-size toast.
                                        if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight) {
                                            item.setChecked(true);
                                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) multiChooserActivity.getSelectedLayout().getParent();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                                }
                                            }, 100);
                                        } else {
                                            ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                        }
                                    } else {
                                        ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(item.getFileName())) {

                                    if (item.getWidth() != 0 && item.getHeight() != 0) {
                                        // Adds the ratio test to the plain bounds: e.g. width 1200
                                        // with cutRatio 2 gives 600, which must fall strictly
                                        // between minHeight and maxHeight.
                                        if (item.getWidth() > minWidth && item.getWidth() < maxWidth && //判断宽和高
                                                item.getHeight() > minHeight && item.getHeight() < maxHeight &&
                                                (item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight)) { //判断根据宽和裁剪比例计算出来的高是否适合

                                            item.setChecked(true);
                                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) multiChooserActivity.getSelectedLayout().getParent();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                                }
                                            }, 100);
                                        } else {
                                            ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                        }
                                    } else {
                                        ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                    }
                                }
                            }
                        } else {
                            // Reached only when tapping an unchecked item at the cap; the size
                            // rules are not consulted then.
                            ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                        }
                    }
                }
            });
        }
    }
}
