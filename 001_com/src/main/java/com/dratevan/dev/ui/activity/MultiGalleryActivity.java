package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MultiGalleryActivity extends BaseSwipActivity{

    /**
     * Intent extra key whose value picks how the list is read in init and which path field each
     * page loads from.
     */
    public static final String INTENT_TYPE = "intent_type";
    LinearLayout layout;

    ArrayList<MultiChooserImageItem> chooserImageItems;

    /** 从NewNoteImageLayout来 **/
    public static final int NewNoteImageLayout_type = 1;
    /** 从MultiChooserImageActivity来 **/
    public static final int MultiChooserImageActivity_type = 2;
	
	/**
	 * Holds 1 for the serialized-list launch; any other value, including the default 0, takes the
	 * JSON branch.
	 */
	private int type;
    
    ImageAdapter adapter;
    
    ViewPager galleryViewPager;
    
    /**
     * Index of the page being shown. onPageSelected keeps it in sync, and cancleImage uses it as
     * the index to delete.
     */
    int currentNum;
    
    TextView numTextView;
    
    /**
     * Changes only on a deletion, so appendData sets no result and the caller receives
     * RESULT_CANCELED when nothing was removed.
     */
    int resultCode = RESULT_CANCELED;

    /**
     * Lets the first page-selected event through without hiding the top bar. Every later page
     * change hides it.
     */
    Boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multigallery_activity);
        init();
    }

	private void init() {
		currentNum = getIntent().getIntExtra("currentNum", 0);
		findViewById(R.id.image_detail_comment).setVisibility(View.GONE);
		
		type = getIntent().getIntExtra(INTENT_TYPE, 0);
		if (type == NewNoteImageLayout_type) {
			// This branch reads the list as a serialized extra; the other branch parses the same
			// key as a JSON string. Pages from this branch load getTmpFileName instead of
			// getFileName.
			chooserImageItems = (ArrayList<MultiChooserImageItem>) getIntent().getSerializableExtra("MultiChooserImageItem");
		} else {
			Gson gson = new Gson();
			String selectListString = getIntent().getStringExtra("MultiChooserImageItem");
			chooserImageItems = gson.fromJson(selectListString, new TypeToken<ArrayList<MultiChooserImageItem>>() {}.getType());
		}
		
        layout = (LinearLayout) findViewById(R.id.multigallery_layout);
        findViewById(R.id.image_detail_leftbutton).setOnClickListener(this);
        ImageButton cancleImageButton = (ImageButton) layout.findViewById(R.id.image_detail_rightbutton);
        cancleImageButton.setImageResource(R.drawable.browser_delete);
        cancleImageButton.setOnClickListener(this);
        numTextView = (TextView) layout.findViewById(R.id.image_detail_middletext);
        // Integer addition runs before the string join, so currentNum 0 with five items shows
        // "1/5".
        numTextView.setText(currentNum + 1 + "/" + chooserImageItems.size());
        getSupportActionBar().hide();
        
        galleryViewPager = (ViewPager) findViewById(R.id.multigallery_pager);
        adapter = new ImageAdapter(chooserImageItems);
        galleryViewPager.setAdapter(adapter);
        // Runs before the page listener is attached below.
        galleryViewPager.setCurrentItem(currentNum);
        galleryViewPager.setOnPageChangeListener(new onPagerChange());
	}
	
	@Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.image_detail_leftbutton:
			finish();
			break;
		case R.id.image_detail_rightbutton:
            cancleImage();
			break;
        default:
			break;
		}
    }

    @Override
    public void onBackPressed() {
    	// appendData runs here and again in finish; both calls put the same list into the result.
    	appendData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
    	appendData();
        super.finish();
    }
    
    /**
     * Serializes the list as it stands after deletions, under the same key the JSON launch path
     * reads.
     */
    private void appendData(){
    	/** 有删除过 ***/
    	if (resultCode == RESULT_OK) {
        	Intent intent = new Intent();
        	Gson gson = new Gson();
        	intent.putExtra("MultiChooserImageItem", gson.toJson(chooserImageItems));
    		setResult(resultCode, intent);
		}
    }
    
    /**
     * Keeps the activity's own list rather than a copy, so removals in cancleImage change the
     * count the pager sees.
     */
    class ImageAdapter extends PagerAdapter {

        ArrayList<MultiChooserImageItem> imageItems;
        private Target target;
        public ImageAdapter(ArrayList<MultiChooserImageItem> imageItems) {
            this.imageItems = imageItems;
        }

        @Override
        public int getCount() {
            return imageItems.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Frees the page's bitmap once its view leaves the pager, so views that scroll away
            // release their memory.
            PhotoView photoView = (PhotoView) object;
            container.removeView(photoView);
            Drawable d = photoView.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on any photo toggles the top bar between shown and hidden.
                    if (layout.getVisibility()==View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                    } else if(layout.getVisibility()==View.VISIBLE){
                        layout.setVisibility(View.GONE);
                    }
                }
            });
            String path;
            if (type == NewNoteImageLayout_type) {
				path = imageItems.get(position).getTmpFileName();
			} else {
				path = imageItems.get(position).getFileName();
			}
            MyLog.e("load image:  file://"+path);
            final  String finalPath1 = path;
            ImageLoader.getInstance().displayImage("file://" + path, photoView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int w = loadedImage.getWidth();
                    int h = loadedImage.getHeight();
                    // Images no larger than 1024 on both sides stay as loaded. Anything larger is
                    // reloaded at w*scale by h*scale, with the factor taken from
                    // ImageUtils.getProportion with a 4096 bound.
                    if (h>1024||w>1024){
                        final float scale = ImageUtils.getProportion(w,h,4096);
                        w= (int) (w*scale);
                        h= (int) (h*scale);
                        // NO_CACHE and NO_STORE keep these resized bitmaps out of Picasso's memory
                        // cache.
                        Picasso.with(MultiGalleryActivity.this).load("file://" + finalPath1).resize(w, h).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(photoView,new Callback() {
                            @Override
                            public void onSuccess() {
                                // Waits 200 ms after the Picasso load and then cancels the
                                // one-shot timer. The view change is posted with runOnUiThread
                                // because TimerTask runs on the timer's own thread.
                                final Timer timer = new Timer();
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
                                                int width = wm.getDefaultDisplay().getWidth();
                                                // Multiplies the zoom so the displayed image fills
                                                // the screen width. On a 1080-wide screen, an image
                                                // shown 540 wide at scale 1.0 goes to scale 2.0.
                                                photoView.setScale(photoView.getScale() * width / photoView.getDisplayRect().width(), true);
                                            }
                                        });
                                    }
                                };
                                timer.schedule(task, 200);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            container.addView(photoView);
            return photoView;
        }
    }
    
    class onPagerChange implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Refreshes the counter from the selected index, for example index 2 of 4 shows "3/4".
            currentNum = arg0;
            numTextView.setText(currentNum+1 + "/" + chooserImageItems.size());
            if (!first) {
                if (layout.getVisibility()==View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                }
            }else {
                first = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }
    }
    
    /**
     * Removes the current image and marks the result as changed. The screen closes when currentNum
     * is already past the list or when the list becomes empty. If the last item was removed,
     * currentNum steps back one: with three items at index 2, removal leaves two items, currentNum
     * becomes 1 and the counter reads "2/2".
     */
    private void cancleImage(){
    	if (currentNum >=chooserImageItems.size()) {
    		resultCode = RESULT_OK;
			finish();
		} else {
			chooserImageItems.remove(currentNum);
			resultCode = RESULT_OK;
			if (chooserImageItems.size()==0) {
				finish();
			} else {
				if (currentNum==chooserImageItems.size()) {
					currentNum = currentNum-1;
				}
				numTextView.setText(currentNum + 1 + "/" + chooserImageItems.size());
				adapter.notifyDataSetChanged();
				// PagerAdapter's default getItemPosition keeps existing pages after
				// notifyDataSetChanged, so the adapter is detached and reattached to rebuild every
				// page from the shortened list.
				galleryViewPager.setAdapter(null);
				galleryViewPager.setAdapter(adapter);
				galleryViewPager.setCurrentItem(currentNum);
			}
		}
    }
}
