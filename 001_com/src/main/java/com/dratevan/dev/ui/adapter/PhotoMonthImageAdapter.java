/*
 * Feeds a grid with square thumbnails for at most the first four photos of a month, each one sized
 * from the device width and loaded in the background by Universal Image Loader. Both constructors
 * call init, which reads GlobalInfo through an Activity cast, so the context passed in must be an
 * Activity. getView tags each ImageView with its URI, and the load callback checks that tag before
 * drawing, so recycled views do not show a stale image.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoMonthImageAdapter extends BaseAdapter {
	private Context mContext ;
	private ArrayList<PhotoItem> mPhotoItems ;
	public PhotoMonthImageAdapter(ArrayList<PhotoItem> items , Context context){
		mPhotoItems = items ;
		this.mContext = context ;
		init() ;
	}
	public PhotoMonthImageAdapter(Context context){
		this.mContext = context ;
		init() ;
	}
	public void setContent(ArrayList<PhotoItem> photoItems){
		this.mPhotoItems = photoItems ;
		notifyDataSetChanged();
	}
	/**
	 * Side length in pixels shared by every thumbnail and used by the parent grid as its column
	 * width.
	 */
	private int imageSize;  
    private AbsListView.LayoutParams imageLayoutParams;  
	private void init(){
		float deviceWidth = GlobalInfo.getInstance((Activity)mContext).deviceWidth;
		float pxToDp = GlobalInfo.getInstance((Activity)mContext).PxtoDp;
		// Four columns share the width left after 85 units scaled by PxtoDp; for example, width
		// 1080 and factor 3 give (1080 - 255) / 4 = 206 px after truncation.
		imageSize = (int) ((deviceWidth - 85 * pxToDp)/4);  
    	imageLayoutParams = new AbsListView.LayoutParams(imageSize, imageSize); 
	}
	public int getImageSize(){
		return imageSize ;
	}
	@Override
	public int getCount() {
		// Caps the count at four: seven photos give four cells, three give three, and a null list
		// gives none.
		return (mPhotoItems == null) ? 0 : (mPhotoItems.size()>4) ? 4 : mPhotoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mPhotoItems == null ? null : mPhotoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItem item = mPhotoItems.get(position);
		ImageView imageView ;  
        if (convertView == null) {  
            imageView = new ImageView(mContext);  
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);  
            // New views get the square layout params; recycled views already carry them.
            imageView.setLayoutParams(imageLayoutParams);  
        } else {  
            imageView = (ImageView) convertView;  
        }  
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.common_pic_loading_image) 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build(); 
        // The thumbnail URI is built from the photo's host and path, with 150 passed to
        // ImageUtils.getThumbnailImagePath.
        final String uri = ImageUtils.getThumbnailImagePath(NoteImagesAdapter.getImageUri(item.getHost(), item.getPath()) , 150);
        // The tag records which URI this view now expects; rebinding a recycled view overwrites
        // it.
        imageView.setTag(uri);
        final ImageView imageViewRef = imageView ;
        // The loader decodes to a 50 by 50 target size, with memory and disk caching turned on by
        // the options above.
        ImageSize imageSize = new ImageSize(50 , 50);
        ImageLoader.getInstance().loadImage(uri, imageSize , options , new SimpleImageLoadingListener(){
        	@Override
        	public void onLoadingStarted(String imageUri, View view) {
        		// Shows the placeholder while loading so a reused view does not keep its previous
        		// bitmap.
        		imageViewRef.setImageResource(R.drawable.common_pic_loading_image) ;
        	}
        	@Override
        	public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
        		String checkUri = (String)imageViewRef.getTag();
				// Drops results for a URI the view no longer expects, which happens when the view
				// was rebound before this load finished.
				if(checkUri.equals(imageUri)){
					imageViewRef.setImageBitmap(loadedImage) ;
				}
			}
        	
        });
		return imageView;
	}

}
