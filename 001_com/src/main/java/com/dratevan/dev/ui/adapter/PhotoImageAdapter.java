/*
 * Fills a grid with square thumbnails for a list of PhotoItems and opens the full-size viewer when
 * one is tapped. init works out one cell size from the device width and keeps it in a static
 * field, which getImageSize exposes and every new adapter overwrites. Each cell loads a thumbnail
 * URL built from the item's host and path. A tap turns all items into ImageItems and starts
 * ImageViewerActivity at the tapped index. The Context must be an Activity, because init casts it.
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
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageItem;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;

import java.util.ArrayList;

public class PhotoImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PhotoItem> mPhotoItems;
	private AbsListView.LayoutParams imageLayoutParams;
	/**
	 * Static, so getImageSize returns the value from the most recently constructed adapter, shared
	 * by all instances.
	 */
	private static int imageSize;

	public PhotoImageAdapter(Context context) {
		mContext = context;
		init();
	}

	public PhotoImageAdapter(ArrayList<PhotoItem> items, Context context) {
		mPhotoItems = items;
		mContext = context;
		init();
	}

	public void setContent(ArrayList<PhotoItem> items) {
		this.mPhotoItems = items;
		notifyDataSetChanged();
	}

	private void init() {
		float width = GlobalInfo.getInstance((Activity) mContext).deviceWidth;
		float pxtoDp = GlobalInfo.getInstance((Activity) mContext).PxtoDp;
		// Three columns share the width left after subtracting 13 * 8 * pxtoDp; for a width of
		// 1080 and pxtoDp of 3 that leaves 1080 - 312 = 768, giving 256 per side, and the int cast
		// drops any fraction.
		imageSize = (int) ((width - (13 * 8 * pxtoDp)) / 3);
		// One square LayoutParams object is shared by every ImageView this adapter creates.
		imageLayoutParams = new AbsListView.LayoutParams(imageSize, imageSize);
	}

	public static int getImageSize() {
		return imageSize;
	}

	@Override
	public int getCount() {
		return mPhotoItems == null ? 0 : mPhotoItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no list; getView has no such check and
		// depends on getCount being 0 in that case.
		return mPhotoItems == null ? null : mPhotoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhotoItem photoItem = mPhotoItems.get(position);

		ImageView imageView;
		// Background, scale type and size are set only on creation; a recycled ImageView keeps
		// them, so only its listener and image are bound again below.
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.image_gray_bg_rec);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(imageLayoutParams);
		} else {
			imageView = (ImageView) convertView;
		}

        // The position is copied into a final local so the listener can capture it, and the
        // listener is replaced on every bind, so a recycled cell opens the index it now shows.
        final int imageIndex = position;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> items = new ArrayList<>();
                // The viewer list is built at tap time from the current mPhotoItems, in the same
                // order, so it reflects any setContent call made after binding.
                for(PhotoItem item : mPhotoItems) {
                    if (item.getDescription() == null) {
                        items.add(new ImageItem(UrlHelper.getImageUrl(item.getHost(), item.getPath()), item.getWidth(), item.getHeight(), null,item.getNoteId()));
                    } else {
                        items.add(new ImageItem(UrlHelper.getImageUrl(item.getHost(), item.getPath()), item.getWidth(), item.getHeight(), item.getDescription(),item.getNoteId()));
                    }
                }

                GalleryViewerDataSource dataSource = new GalleryViewerDataSource(true);
                dataSource.setItems(items);

                // imageIndex is the tapped cell's position, which matches its entry in items
                // because both lists keep the same order.
                ImageViewerOptions options = new ImageViewerOptions(dataSource,imageIndex, false, true, true);
                Intent intent = ImageViewerActivity.buildIntent(mContext, options);
                mContext.startActivity(intent);
            }
        });

		// The thumbnail URL is derived from the full image URL with a size argument of 150, and
		// LovenoteImageLoader loads it into this same ImageView.
		String thumbnailUrl = ImageUtils.getThumbnailImagePath(
				UrlHelper.getImageUrl(photoItem.getHost(), photoItem.getPath()),150);
		LovenoteImageLoader.displayImage(mContext, thumbnailUrl, imageView);

		return imageView;
	}
}
