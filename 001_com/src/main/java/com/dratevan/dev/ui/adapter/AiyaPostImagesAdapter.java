/*
 * Shows a post's images in a grid-style adapter, sized either as one scaled image or as equal
 * squares, and opens a gallery viewer on tap. The constructors run init, which derives the square
 * cell size from the device width via GlobalInfo. setContent swaps the list, removes cached
 * "_thub" files for the new items, and then refreshes. getView picks the layout and URL variant
 * from the item count, loads a 500 thumbnail path through LovenoteImageLoader, and attaches the
 * click handler. The context must be an Activity, because init and getView cast it.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource;
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity;
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The holder, loadWidth and loadHeight fields are overwritten on every getView call, so they carry
 * no per-row state between calls.
 */
public class AiyaPostImagesAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	ImageHolder holder = null;
	ArrayList<ImageItem> mPostImageItems;
	String description;
	int size;
	LinearLayout.LayoutParams multipleLayoutParams;

    int loadWidth;
    private int loadHeight;
	
	public AiyaPostImagesAdapter(ArrayList<ImageItem> postImageItems, String description,Context context) {
		this.context = context;
        mPostImageItems = postImageItems;
        this.description = description;
		init();
	}

    public AiyaPostImagesAdapter(Context context){
		this.context = context;
		init();
    }
	
    /**
     * Cell size is one third of the device width minus 90 scaled units. For example, with a width
     * of 1080 and PxtoDp of 3, that is (1080 - 270) / 3 = 270, and loadWidth starts at 648.
     */
    private void init(){
		inflater = LayoutInflater.from(context);
        float posImageMaxW = GlobalInfo.getInstance((Activity) context).deviceWidth - GlobalInfo.PxtoDp * 90;//图片最大宽度
		size = (int)posImageMaxW/3;
		multipleLayoutParams = new LinearLayout.LayoutParams(size, size);

        loadWidth = (int) (size * 2.4);
    }
    
    public int getSize(){
    	return size;
    }

    /**
     * postImageItems must be non-null because the loop reads its size before anything else. The
     * matching "_thub" file is deleted for each item before notifyDataSetChanged, so the next
     * getView does not find a cached copy.
     */
    public void setContent(ArrayList<ImageItem> postImageItems, String description){
    	mPostImageItems = postImageItems;
		for(int i = 0;i < mPostImageItems.size();i++){
			ImageItem imageItem = mPostImageItems.get(i);
			String uri = UrlHelper.getImageUri(imageItem.getHost(), imageItem.getPath());
			String fileName = FileHelper.getImageUriFileName(uri) + "_thub";
			File file = new File(GlobalInfo.imagePath + fileName);
			if(file.exists()){
				file.delete();
			}
		}
    	this.description = description;
    	notifyDataSetChanged();
    }
	
	
	@Override
	public int getCount() {
		// A null list, as left by the context-only constructor, reports zero rows, so getView is
		// never reached with no data.
		return mPostImageItems == null ? 0 : mPostImageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mPostImageItems == null ? null : mPostImageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			holder = new ImageHolder();
			convertView = inflater.inflate(R.layout.post_image_item, null);
			holder.roundedImageView = (ImageView) convertView.findViewById(R.id.post_image_item);
			convertView.setTag(holder);
		}else{
			holder = (ImageHolder)convertView.getTag();
		}
		
		ImageItem imageItem = mPostImageItems.get(position);
		
		String imageUrl;
		// A single image keeps its aspect ratio and is capped at 60% of the screen width. For
		// example, on a 1080 screen a 2000x1500 image becomes 648x486, while a 500x400 image keeps
		// its own size.
		if (mPostImageItems.size() == 1) {
            float screenWidth = GlobalInfo.getInstance((Activity) context).deviceWidth;
            if (imageItem.getWidth() > screenWidth*0.6) {
                loadWidth = (int) (screenWidth * 0.6);
                loadHeight = (int) ((float)imageItem.getHeight() * loadWidth / (float)imageItem.getWidth());
            } else {
                loadWidth = imageItem.getWidth();
                loadHeight = imageItem.getHeight();
            }

            LinearLayout.LayoutParams singleLayoutParams = new LinearLayout.LayoutParams(loadWidth, loadHeight);
			holder.roundedImageView.setLayoutParams(singleLayoutParams);
			imageUrl = UrlHelper.getImageUri(imageItem.getHost(),imageItem.getPath());
		} else {
			holder.roundedImageView.setLayoutParams(multipleLayoutParams);
			imageUrl = NoteImagesAdapter.getMultiImageUri(imageItem.getHost(),imageItem.getPath());
		}
		
		setImageOnClickListener(holder.roundedImageView, position);
		
		String loadpath = ImageUtils.getThumbnailImagePath(imageUrl, 500);

        Context ctx = context;
        LovenoteImageLoader
                .loadImage(ctx, loadpath, holder.roundedImageView)
                .placeholderResId(R.drawable.pic_loading_image)
                .load();

		return convertView;
	}
	
	/**
	 * The tapped position becomes the viewer's start index. Each entry gets the full image URI
	 * rather than the multi-image one, and all entries share the same post description.
	 */
	private void setImageOnClickListener(ImageView imageView, final int position){
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<com.dratevan.dev.ui.imageviewer.ImageItem> originItems = new ArrayList<>();
                for (ImageItem originItem : mPostImageItems) {
                    com.dratevan.dev.ui.imageviewer.ImageItem imageItem = new com.dratevan.dev.ui.imageviewer.ImageItem(
                            UrlHelper.getImageUri(originItem.getHost(), originItem.getPath()),
                            originItem.getWidth(),
                            originItem.getHeight(),
                            description
                    );
                    originItems.add(imageItem);
                }

                GalleryViewerDataSource dataSource = new GalleryViewerDataSource();
                dataSource.setItems(originItems);
				Intent intent= ImageViewerActivity.buildIntent(context, new ImageViewerOptions(dataSource, position, false, true));
				context.startActivity(intent);
			}
		});
	}
	
	public static class ImageHolder{
		ImageView roundedImageView;
	}

}
