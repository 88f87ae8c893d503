/*
 * Fills a grid with square thumbnails of a photo list and opens a full-size image viewer when a
 * photo is tapped. Each constructor computes the cell size from the device width and stores it in
 * a static field that getItemSize returns. The most recently built adapter therefore sets the
 * value every caller sees. A tap builds an ImageItem for every photo and starts
 * ImageViewerActivity at the tapped position.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PhotoItem> items;
    private AbsListView.LayoutParams layoutParams;
    /**
     * This field is static and shared by every instance; each initItemSize call overwrites it.
     */
    private static int itemSize;

    public PhotoGridAdapter(Context context) {
        this.context = context;
        this.initItemSize();
    }

    public PhotoGridAdapter(ArrayList<PhotoItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.initItemSize();
    }

    public void setItems(ArrayList<PhotoItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    private void initItemSize() {
        // The grid gets the device width minus 104 scaled by GlobalInfo's PxtoDp, split into three
        // columns. Example: a width of 1080 with a factor of 3 gives (1080 - 312) / 3 = 256 px
        // cells. The context must be an Activity because of the cast.
        float gridViewAvailableWidth = GlobalInfo.getInstance((Activity)context).deviceWidth - 104.0f *
                GlobalInfo.getInstance((Activity)context).PxtoDp;
        itemSize = (int)(gridViewAvailableWidth/3);
        layoutParams = new AbsListView.LayoutParams(itemSize,itemSize);
    }

    public static int getItemSize() {
        return itemSize;
    }

    @Override
    public int getCount() {
        return  items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, though getCount already reports zero rows in that case.
        return items == null ? null:items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageView view;
        final PhotoItem photoItem = items.get(position);
        // Only new cells get the background, the center-crop scale and the shared square
        // layoutParams; recycled cells keep these settings.
        if (convertView == null) {
            view = new ImageView(this.context);
            view.setBackgroundResource(R.drawable.image_gray_bg_rec);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(layoutParams);
        } else {
            view = (ImageView) convertView;
        }
        // The listener is replaced on every bind, so the captured position always matches the
        // photo the cell now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示大图
                ArrayList<ImageItem> list = new ArrayList<>();
                // The viewer list is rebuilt at tap time from the adapter's current items, so its
                // order matches the grid and position points to the same photo.
                for (PhotoItem photoItem:items) {
                    list.add(new ImageItem(UrlUtils.joinUrl(photoItem.getHost(), photoItem.getPath()), photoItem.getWidth(), photoItem.getHeight(), photoItem.getDescription(), photoItem.getNoteId()));
                }
                GalleryViewerDataSource galleryViewerDataSource = new GalleryViewerDataSource(true);
                galleryViewerDataSource.setItems(list);
                ImageViewerOptions imageViewerOptions = new ImageViewerOptions(galleryViewerDataSource,position,false, true, true);
                Intent intent = ImageViewerActivity.buildIntent(context, imageViewerOptions);
                PhotoGridAdapter.this.context.startActivity(intent);
            }
        });
        String url = UrlUtils.joinUrl(photoItem.getHost(), photoItem.getPath());
        // The grid loads the image path ImageUtils builds from the full URL with 150, while the
        // viewer receives the full URL.
        String thumbnailUrl = ImageUtils.getThumbnailImagePath(url,150);
        ImageLoader.display(context, thumbnailUrl, view);
        return view;
    }
}
