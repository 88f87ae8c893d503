/*
 * Shows a list of local image files as avatar thumbnails, one ImageView per row, each loaded
 * asynchronously through the shared Universal Image Loader instance with
 * ImageConstant.ImageOptions. The file list can be swapped at any time with setContent, which
 * refreshes the attached list. When a load fails, the row's image becomes tappable, and each tap
 * reissues the same load with the same listener, so a failed retry arms the tap again.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratevan.dev.ImageConstant;
import com.dratevan.dev.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class AvatarAdapter extends BaseAdapter {

	ArrayList<File> mAvatarItems;
	LayoutInflater mInflater;

	Context context;

	/**
	 * Keeps the caller's list object rather than a copy; null is allowed and shows as an empty
	 * list.
	 */
	public void setContent(ArrayList<File> newffl) {
		mAvatarItems = newffl;
		notifyDataSetChanged();
	}

	public AvatarAdapter(ArrayList<File> noteImageItems, Context context) {
		this.context = context;
		mAvatarItems = noteImageItems;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the list from calling getView, which indexes the list
		// without a null check.
		return mAvatarItems == null ? 0 : mAvatarItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mAvatarItems == null ? null : mAvatarItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Only the row view is reused; the ImageView is looked up again on every bind.
			convertView = mInflater.inflate(R.layout.activity_avatar_item, null);

		}

		final ImageView imageView = (ImageView) convertView.findViewById(R.id.hot_avatar);
		File file = mAvatarItems.get(position);
		String imageUrl = Uri.fromFile(file).toString();

		ImageLoadingListener listener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// let the user tap the image to retry loading
				setFailedPathLoadAgain(imageUri, imageView, ImageConstant.ImageOptions, this);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		// setOnClickListener(null) leaves the view clickable, which would swallow the list's item
		// clicks, so clickable is reset too.
		imageView.setOnClickListener(null);
		imageView.setClickable(false);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageConstant.ImageOptions, listener);

		return convertView;
	}

	/**
	 * The retry passes the original listener back in, so every failed attempt reinstalls the tap
	 * handler, and a successful retry leaves the handler in place until the next bind clears it.
	 */
	private void setFailedPathLoadAgain(final String imageUri, final ImageView imageView,
			final DisplayImageOptions ImageOptions, final ImageLoadingListener imageLoadingListener) {

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().displayImage(imageUri, imageView, ImageOptions,
						imageLoadingListener);

			}
		});
	}

}
