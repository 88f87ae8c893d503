/*
 * Shows album photos in a four-column grid and lets the user tick photos for selection. The photo
 * list arrives as a JSON argument, and older photos are fetched and appended whenever the grid
 * comes to rest at its last cell. An optional size-limit string and crop ratio decide which photos
 * can be ticked; photos that fail are dimmed and lose their check mark. The inner adapter and the
 * click handlers share `albumList` and the host `LoveNoteAlbumActivity`, which counts selections
 * against `maxCnt`. Because of this, `onCreateView` must have run before any cell is bound or
 * clicked.
 */
package com.dratevan.dev.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.type.PhotoItemType;
import com.dratevan.dev.ui.activity.LoveNoteAlbumActivity;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.PhotoDataBaseMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;

public class LoveNoteAlbumListFragment extends BaseFragment {
    private ImageAdapter adapter;
    /**
     * Upper bound on selections, 9 unless the `MAX_CNT_KEY` argument overrides it; a new tick is
     * refused once the activity's select list has this many entries.
     */
    private int maxCnt = 9;

    private LoveNoteAlbumActivity loveNoteAlbumActivity;

    /**
     * Zero means no ratio check. Otherwise the height a photo would have when cut to this ratio is
     * `width / cutRatio`, and it must also lie strictly within the height bounds: width 600 with
     * ratio 1.5 gives 400.
     */
    private float cutRatio;

    private String albumListStr;

    /**
     * Backing list of the grid, shared by reference with the adapter. It is parsed from the
     * arguments, replaced by an empty list when absent, and grown in place by paging.
     */
    private ArrayList<LoveNoteAlbumItem> albumList;

    /**
     * Scratch buffer holding one page of fetched photos; it is cleared before each new fetch.
     */
    private ArrayList<LoveNoteAlbumItem> items;

    /**
     * Null means photos are not filtered by size; otherwise it is parsed into the four bounds
     * below.
     */
    private String sizeLimitStr;

    /**
     * All four bounds are exclusive (a size must be strictly between min and max), and they stay 0
     * when no limit string is given.
     */
    private int maxWidth;//支持的最大宽度
    private int minWidth;//支持的最小宽度
    private int maxHeight;//支持的最大高度
    private int minHeight;//支持的最小高度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, every setting keeps its default.
        if (getArguments() != null) {
            maxCnt = getArguments().getInt(LoveNoteAlbumActivity.MAX_CNT_KEY, maxCnt);
            cutRatio = getArguments().getFloat("cutRatio", 0.0f);
            albumListStr = getArguments().getString("albumListStr");
            if (StringUtil.isNotNull(albumListStr)){
                Gson gson = new Gson();
                // An anonymous `TypeToken` subclass is needed so Gson knows the list's element
                // type despite erasure.
                java.lang.reflect.Type type = new TypeToken<ArrayList<LoveNoteAlbumItem>>() {
                }.getType();
                albumList = gson.fromJson(albumListStr, type);
            }

            sizeLimitStr = getArguments().getString("sizeLimitStr");
            if (StringUtil.isNotNull(sizeLimitStr)){
                // The returned array is read in the order minimum width, maximum width, minimum
                // height, maximum height.
                int[] data = LoveNoteAlbumItem.filterData(sizeLimitStr);
                minWidth = data[0];
                maxWidth = data[1];
                minHeight = data[2];
                maxHeight = data[3];
            }

        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_list, null);
        // Decode size for thumbnails becomes a square taken from a dimension resource, replacing
        // the 150 default.
        TargetWidth = (int)getResources().getDimension(R.dimen.newnote_select_image_item);
        TargetHeight = TargetWidth;
        final GridView listGridView = (GridView) view.findViewById(R.id.multichoose_list_gridview);
        listGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during touch scrolling and flinging to keep the grid
                // smooth, and resumed once the grid is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        // Reached the end of the list: load older photos and append the new ones
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (items == null) {
                                items = new ArrayList<LoveNoteAlbumItem>();
                            } else {
                                items.clear();
                            }
                                // The last argument is the time of the least item under
                                // `LoveNoteAlbumItem`'s own ordering, used as the cursor for the
                                // next, older page.
                                PhotoDataBaseMethod.getPhotoItemTypes(new PhotoDataBaseMethod.IGetPhoto() {
                                    @Override
                                    public void onDataFinish(ArrayList<PhotoItemType> photoItemTypes) {
                                        for (int i = 0; i < photoItemTypes.size(); i++) {
                                            PhotoItemType photoItemType = photoItemTypes.get(i);
                                            LoveNoteAlbumItem mLoveNoteAlbumItem = new LoveNoteAlbumItem();
                                            // Ids continue after the current list: with 20 items
                                            // loaded, the first new photo gets id 21. `position`,
                                            // by contrast, is only the index within this page.
                                            mLoveNoteAlbumItem.setId(albumList.size() + i + 1);
                                            mLoveNoteAlbumItem.setTime(photoItemType.getCreate_timestamp());
                                            // The grid loads the thumbnail form of the URI, while
                                            // `img` keeps the full image URI.
                                            mLoveNoteAlbumItem.setPath(ImageUtils.getThumbnailImagePath(NoteHolderUtil.getImageUri(photoItemType.getHost(), photoItemType.getPath())));
                                            mLoveNoteAlbumItem.setImg(NoteHolderUtil.getImageUri(photoItemType.getHost(), photoItemType.getPath()));
                                            mLoveNoteAlbumItem.setPosition(i);
                                            mLoveNoteAlbumItem.setChecked(false);
                                            mLoveNoteAlbumItem.setWidth(photoItemType.getWidth());
                                            mLoveNoteAlbumItem.setHeight(photoItemType.getHeight());
                                            items.add(mLoveNoteAlbumItem);
                                        }
                                        // Photos already present are skipped; this relies on
                                        // `LoveNoteAlbumItem`'s `equals`, so an overlapping page
                                        // does not add duplicates.
                                        for (int j = 0; j < items.size(); j++) {
                                            if (!albumList.contains(items.get(j))){
                                                albumList.add(items.get(j));
                                            }
                                        }
                                        // The same list instance is passed back, so this mainly
                                        // triggers a redraw of the grid.
                                        adapter.setAlbumItems(albumList);
                                        // The title shows the running count, e.g. 25 items give
                                        // the album label followed by "(25张)". The activity's
                                        // resources are read, as the fragment may be detached by now.
                                        if (albumList.size() > 0 && loveNoteAlbumActivity.backableActionBar != null) {
                                            loveNoteAlbumActivity.backableActionBar.setCenterTitle(loveNoteAlbumActivity.getResources().getString(R.string.label_album) + "(" + albumList.size() + "张)");
                                        }
                                    }

                                    @Override
                                    public void onDataError(RetrofitError error) {

                                    }
                                },Collections.min(albumList).getTime());

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Assumes the host activity is a `LoveNoteAlbumActivity`; the adapter and the scroll
        // callback both use this reference.
        loveNoteAlbumActivity = (LoveNoteAlbumActivity) getActivity();

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Each column gets an equal share of the screen width, e.g. 1080 px / 4 = 270 px, and the
        // same value becomes each cell's image height.
        columnWidth = width / Colums;
        listGridView.setColumnWidth(columnWidth);

        if (ListHelper.isNull(albumList)) {
            albumList = new ArrayList<LoveNoteAlbumItem>();
        }

        adapter = new ImageAdapter(albumList);

        listGridView.setAdapter(adapter);

        // Selected thumbnails already shown in the activity's strip get their listeners attached
        // again.
        LinearLayout seletLayout = loveNoteAlbumActivity.getSelectedLayout();
        for (int i = 0; i < seletLayout.getChildCount(); i++) {
            loveNoteAlbumActivity.setSelectedImageListener(seletLayout.getChildAt(i));
        }
        return view;
    }

    /**
     * Column width in pixels, set in `onCreateView` and used by the adapter to make cells square.
     */
    int columnWidth;

    final int Colums = 4;

    /**
     * Thumbnail decode size; both values are replaced by the dimension resource in `onCreateView`.
     */
    int TargetWidth = 150;
    int TargetHeight = 150;


    /**
     * Binds `LoveNoteAlbumItem`s to grid cells, loads each thumbnail asynchronously and draws the
     * check mark or dimming once the image arrives.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<LoveNoteAlbumItem> albumItems;

        /**
         * Thumbnails are cached in memory and on disk, follow EXIF orientation, and show a
         * placeholder while loading.
         */
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.common_pic_loading_image_small)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        public ImageAdapter(List<LoveNoteAlbumItem> albumItems) {
            this.albumItems = albumItems;
        }

        public void setAlbumItems(List<LoveNoteAlbumItem> albumItems) {
            this.albumItems = albumItems;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            return albumItems == null ? 0 : albumItems.size();
        }

        @Override
        public Object getItem(int position) {
            return albumItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // View holder pattern: the lookups run only when a cell is first inflated, and
            // recycled cells reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.multichooser_list_item, null);
                holder = new ViewHolder();
                holder.itemImageView = (ImageView) convertView.findViewById(R.id.multichoose_list_imageview);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.itemImageView.getLayoutParams();
                // Image height equals the column width so every cell is square.
                layoutParams.height = columnWidth;
                holder.checkedImageView = (ImageView) convertView.findViewById(R.id.multichoose_list_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final LoveNoteAlbumItem item = albumItems.get(position);

            // The item is registered with the activity on every bind, so recycled cells hand it
            // their current item.
            loveNoteAlbumActivity.setCheckedChangeListener(item);
            // The click listener is replaced on each bind because a recycled view would otherwise
            // act on its previous item.
            setCheckListener(position, convertView);

            if (StringUtil.isNotNull(item.getPath())) {
                ImageSize TargetSize = new ImageSize(TargetWidth, TargetHeight);
                // Tagging the view with the requested path lets the completion callback tell
                // whether the view still shows this item.
                holder.itemImageView.setTag(item.getPath());
                final ViewHolder holder1 = holder;
                // `loadImage` with a listener is used instead of binding the view directly, so the
                // callback can set the scale type and selection state itself.
                ImageLoader.getInstance().loadImage(item.getPath(), TargetSize, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder1.itemImageView.setImageResource(R.drawable.common_pic_loading_image_small);
                        holder1.itemImageView.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The view may have been recycled for another item meanwhile; its check
                        // mark and dimming are then left to that item's own load.
                        String tag = (String) holder1.itemImageView.getTag();
                        if (tag.equals(imageUri)) {
                            holder1.itemImageView.setImageBitmap(loadedImage);
                            holder1.itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            return;
                        }

                        // Without a size limit, every photo can be ticked, and only its checked
                        // state is drawn.
                        if (sizeLimitStr == null){
                            //默认
                            if (!item.getChecked()) {
                                holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                            } else {
                                holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                            }
                        } else{
                            if (cutRatio == 0){
                                // Checks the photo against the size limits; bounds are strict, so
                                // with minimum width 200 a photo exactly 200 wide fails. A failing
                                // photo is drawn at 30% opacity with no check mark.
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight){
                                    holder1.itemImageView.setAlpha(1f);
                                    if (!item.getChecked()) {
                                        holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                    } else {
                                        holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    }
                                } else{
                                    holder1.itemImageView.setAlpha(0.3f);
                                    holder1.checkedImageView.setImageBitmap(null);
                                }

                            } else{
                                // Adds the crop check to the size check: with ratio 1.5 and
                                // heights limited to 300–1000, a 600-wide photo gives 400 and
                                // passes, but a 1800-wide one gives 1200 and fails.
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight && item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight){
                                    holder1.itemImageView.setAlpha(1f);
                                    if (!item.getChecked()) {
                                        holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                    } else {
                                        holder1.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                    }
                                } else{
                                    holder1.itemImageView.setAlpha(0.3f);
                                    holder1.checkedImageView.setImageBitmap(null);
                                }
                            }
                        }
                    }
                });
            }
            return convertView;
        }


        /**
         * Handles a tap on a cell: it toggles the item's checked flag and check icon, and ticking
         * is allowed only under `maxCnt` and within the active size and crop limits. The item is
         * read from `albumList`, which is the same list the adapter holds in this fragment.
         */
        private void setCheckListener(final int position, View convertView) {
            final LoveNoteAlbumItem item = albumList.get(position);
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is recorded on every tap, whether or not the selection
                    // changes.
                    setUmengEvent("5_imagePicker_enter_album");
                    if (sizeLimitStr == null){
                        // Unticking is always allowed; ticking needs room under `maxCnt`.
                        if (item.getChecked()) {
                            item.setChecked(false);
                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                        } else {
                            if (loveNoteAlbumActivity.getSelectList().size() < maxCnt) {
                                item.setChecked(true);
                                holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                // The selected strip's parent is cast to a `HorizontalScrollView`;
                                // the scroll to its right end is posted 100 ms later instead of
                                // being run inside the click.
                                final HorizontalScrollView horizontalScrollView=(HorizontalScrollView)loveNoteAlbumActivity.getSelectedLayout().getParent();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                    }
                                },100);

                            } else {
                                ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                            }
                        }
                    }else{
                        if (cutRatio == 0){
                            if (item.getChecked()) {
                                item.setChecked(false);
                                // After unticking, the empty circle is shown only if the photo
                                // passes the limits; otherwise the mark stays hidden, matching how
                                // `getView` draws dimmed photos.
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight){
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                }else{
                                    holder.checkedImageView.setImageBitmap(null);
                                }
                            } else {
                                if (loveNoteAlbumActivity.getSelectList().size() < maxCnt) {
                                    // Items with an empty path cannot be ticked, and no message is
                                    // shown for them.
                                    if (!TextUtils.isEmpty(item.getPath())) {
                                        if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight) {
                                            item.setChecked(true);
                                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                            final HorizontalScrollView horizontalScrollView=(HorizontalScrollView)loveNoteAlbumActivity.getSelectedLayout().getParent();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                                }
                                            },100);
                                        } else {
                                            ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                        }
                                    }
                                } else {
                                    ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                                }
                            }
                        } else {
                            if (item.getChecked()) {
                                item.setChecked(false);
                                // Same as the size-only case, but the crop-height check also
                                // applies when choosing which icon to show after unticking.
                                if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight && item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight){
                                    holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_normal);
                                }else{
                                    holder.checkedImageView.setImageBitmap(null);
                                }
                            } else {
                                if (loveNoteAlbumActivity.getSelectList().size() < maxCnt) {
                                    if (!TextUtils.isEmpty(item.getPath())) {
                                        if (item.getWidth() > minWidth && item.getWidth() < maxWidth && item.getHeight() > minHeight && item.getHeight() < maxHeight && item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight) {
                                            item.setChecked(true);
                                            holder.checkedImageView.setImageResource(R.drawable.create_btn_picture_select_down);
                                            final HorizontalScrollView horizontalScrollView=(HorizontalScrollView)loveNoteAlbumActivity.getSelectedLayout().getParent();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                                                }
                                            },100);
                                        } else {
                                            ToastHelper.showToast(getResources().getString(R.string.invalid_size));
                                        }
                                    }
                                } else {
                                    ToastHelper.showToast(getResources().getString(R.string.cut_limit_max));
                                }
                            }

                        }

                    }
                }
            });
        }

        /**
         * Holds the cell's photo view and check-mark view, so `getView` and the click handler
         * reach them through the tag.
         */
        class ViewHolder {
            ImageView itemImageView;
            ImageView checkedImageView;
        }

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, and used only for the
     * delayed strip scroll.
     */
    private Handler handler = new Handler();

}
