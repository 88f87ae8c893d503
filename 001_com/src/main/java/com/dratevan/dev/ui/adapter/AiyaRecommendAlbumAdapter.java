/*
 * Feeds images to an AlbumLayout grid through the AlbumAdapter callbacks. size caps the cell count
 * at nine, columnNum fixes three columns, initView inflates one cell, and display loads the image
 * for a cell at the width the layout passes in. While an image loads the cell uses CENTER_INSIDE
 * scaling, and it switches to CENTER_CROP once the bitmap arrives.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.dating.AlbumAdapter;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class AiyaRecommendAlbumAdapter extends AlbumAdapter{

	
	private ArrayList<ImageItem> imgList;
	private DisplayImageOptions mOptions;
	private Context mContext;
	
	public AiyaRecommendAlbumAdapter(Context context, ArrayList<ImageItem> imgList, DisplayImageOptions options) {
		super();
		this.imgList = imgList;
		this.mOptions = options;
		this.mContext = context;
	}
	@Override
	public int size() {
		// A null list gives 0; otherwise the result is the smaller of the list size and 9. For
		// example, 12 images give 9 cells and 4 images give 4, so with three columns the grid is
		// at most 3 by 3.
		return imgList == null ? 0 : imgList.size() < 9 ? imgList.size()  : 9;
	}

	@Override
	public int columnNum() {
		return 3;
	}

	@Override
	public int spacing() {
		// Read from resources on each call, as pixels for the current screen density.
		return mContext.getResources().getDimensionPixelSize(R.dimen.album_spacing);
	}

	@Override
	public View initView(int index, ViewGroup parent) {
		// Inflated against the parent without attaching, so the parent's layout params apply while
		// AlbumLayout still places the cell itself.
		return  LayoutInflater.from(mContext).inflate(R.layout.feed_image, parent, false);
		
	}

	@Override
	public void display(int index, View view, int width, int height) {
		ImageItem imageItem = imgList.get(index);
		// The width argument is the cell width chosen by the layout; it goes into
		// NoteImagesAdapter.getImageUriForWidth together with the image host and path.
		String imageUrl = NoteImagesAdapter.getImageUriForWidth(imageItem.getHost(), imageItem.getPath(), width);
		// The feed_image layout must contain a RoundedImageView with id image, or this cast fails.
		final RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, mOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// While loading, whatever the loader shows is kept whole inside the cell; on
				// completion, CENTER_CROP fills the cell with the bitmap.
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}

	@Override
	public void onItemSelected(int index, View view) {
		
	}

}
