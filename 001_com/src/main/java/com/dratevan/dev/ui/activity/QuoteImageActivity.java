/*
 * Shows a list of quote images full screen in a swipeable pager, reading the list from the
 * "quoteStr" JSON extra and starting at the "currentNum" page. Each page shows the image from a
 * local file under GlobalInfo.imagePath if that file exists; otherwise it downloads it with
 * Universal Image Loader and writes it to that same file. The save button copies the local file of
 * the current page to GlobalInfo.savePath. The field currentNum is shared by the pager listener,
 * the page loaders and the click handler, so the page counter, the save button and saving all
 * follow the page on screen. Tapping an image toggles the bottom bar.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.BitmapHelper;
import com.dratevan.dev.net.callback.UserFavQuoteCallBack.Quotes;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class QuoteImageActivity extends BaseSwipActivity {
    /**
     * Starts empty from the constructor, so size() and the adapter work even when no "quoteStr"
     * extra is passed.
     */
    private ArrayList<Quotes> quotesList;
    /**
     * Holds the last bitmap decoded by setCacheImageBitmap.
     */
    private Bitmap cacheBitmap;
    private View bottomView;
    private ImageButton saveImageButton;
    TextView numTextView;
    ImageButton commentImageButton;
    /**
     * Index of the page on screen. It is set from the intent, then by onPageSelected, and is read
     * when saving and when a loader toggles the save button.
     */
    int currentNum;
    ImageAdapter imageAdapter;
    /**
     * Universal Image Loader settings for downloads: results are cached in memory and on disk, and
     * EXIF orientation is applied when decoding.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    public QuoteImageActivity() {
        super();
        quotesList = new ArrayList<Quotes>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_image);
        setSwipeBackEnable(false);
        // Read before init(), because init() uses it for setCurrentItem and for the counter text.
        currentNum = getIntent().getIntExtra("currentNum", 0);
        init();
    }

    /**
     * This method is coded to init variables and load images to show
     */
    private void init() {
        String quoteStr = getIntent().getStringExtra("quoteStr");
        Gson gson = new Gson();
        // Without the extra, the empty list from the constructor stays, and the pager shows no
        // pages.
        if (quoteStr != null) {
            Type arrayImageType = new TypeToken<ArrayList<Quotes>>() {
            }.getType();
            quotesList = gson.fromJson(quoteStr, arrayImageType);
        }
        getSupportActionBar().hide();
        bottomView = findViewById(R.id.image_detail_bottom);
        commentImageButton = (ImageButton) bottomView.findViewById(R.id.image_detail_comment);
        commentImageButton.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_detail_pager);
        saveImageButton = (ImageButton) bottomView.findViewById(R.id.image_detail_rightbutton);
        // Both bottom buttons route to onClick: the left one closes the screen and the right one
        // saves.
        findViewById(R.id.image_detail_leftbutton).setOnClickListener(this);
        saveImageButton.setOnClickListener(this);
        numTextView = (TextView) bottomView.findViewById(R.id.image_detail_middletext);
        int size = quotesList.size();
        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        // Registered before setCurrentItem, so a non-zero starting page fires onPageSelected,
        // which sets the counter and the save button state for that page.
        viewPager.setOnPageChangeListener(new onPagerChange());
        viewPager.setCurrentItem(currentNum);
        // Counter is one-based. For example, currentNum 0 with 5 quotes shows "1/5".
        numTextView.setText((currentNum + 1) + "/" + size);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_detail_leftbutton:
                finish();
                break;
            case R.id.image_detail_rightbutton:
                // Guards the list lookup. With an empty list and currentNum 0, this stops here
                // instead of throwing.
                if (currentNum >= quotesList.size()) {
                    break;
                }
                Quotes quotes = quotesList.get(currentNum);
                String url = quotes.getImage_url();
                if (StringUtil.isNotNull(url)) {
                    // Local file name is the text after the last "/" plus ".JPEG". For example,
                    // ".../img/abc" gives "abc.JPEG". A URL with no "/" gives lastIndexOf -1, so
                    // the whole URL is used.
                    String imageName = url.substring(url.lastIndexOf("/") + 1)+".JPEG";
                    String path = GlobalInfo.imagePath + imageName;
                    String newPath = GlobalInfo.savePath + imageName;
                    // Copies the file from the image cache folder to the save folder. Nothing is
                    // downloaded here, so saving depends on the page loader having written the
                    // file first.
                    FileHelper.savePath(QuoteImageActivity.this, path, newPath);
                }
                break;
        }
    }

    /**
     * This inner class is used to view page
     */
    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return quotesList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Builds a new page view each time; destroyItem removes it again when the pager drops
            // the page.
            View view = LayoutInflater.from(QuoteImageActivity.this).inflate(R.layout.noteimage_item, null);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.image_detail_photoview);
            final SmoothProgressBar smoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.image_detail_progress);
            final Quotes quotes = quotesList.get(position);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap first resets any zoom to the minimum scale, then shows or hides the
                    // bottom bar.
                    if (photoView.getScale() != photoView.getMinimumScale()) {
                        photoView.setScale(photoView.getMinimumScale());
                    }
                    if (bottomView.getVisibility() == View.GONE) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else if (bottomView.getVisibility() == View.VISIBLE) {
                        bottomView.setVisibility(View.GONE);
                    }

                }
            });
            String url = quotes.getImage_url();
            if (StringUtil.isNotNull(url)) {
                String imageName = url.substring(url.lastIndexOf("/") + 1)+".JPEG";

                final String path = GlobalInfo.imagePath + imageName;
                Log.v("path" ,path);
                final File file = new File(path);
                // A file left by an earlier download is loaded from disk, and the network path is
                // skipped.
                if(file.exists()){
                    // NO_CACHE and NO_STORE make Picasso skip its memory cache for both reading
                    // and writing, so the file is decoded again each time the page is built.
                    Picasso.with(QuoteImageActivity.this).load("file://" + path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(photoView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    makePhotoViewFitScreen(photoView);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }else{
                ImageLoader.getInstance().displayImage(url, photoView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The pager also builds neighbouring pages, so only the loader for the
                        // page on screen may hide the save button.
                        if (position == currentNum) {
                            saveImageButton.setVisibility(View.INVISIBLE);
                        }
                        smoothProgressBar.setVisibility(View.VISIBLE);
                        // Shows a bitmap from the local file as a placeholder while downloading,
                        // if that file exists.
                        setCacheImageBitmap(path, photoView);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        smoothProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (position == currentNum) {
                            saveImageButton.setVisibility(View.VISIBLE);
                        }
                        smoothProgressBar.setVisibility(View.GONE);
                        photoView.setImageBitmap(loadedImage);
                        // Writes the downloaded bitmap to the local path, which onPageSelected and
                        // onClick check later.
                        BitmapHelper.SaveFile(loadedImage,path);
                        makePhotoViewFitScreen(photoView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Skips the update when the total size is unknown (zero), which would
                        // otherwise divide by zero. For example, current 30 of total 120 gives 25.
                        if (total != 0) {
                            smoothProgressBar.setProgress((100 * current) / total);
                        }
                    }
                });
                }
            }
            container.addView(view);
            return view;
        }
    }


    class onPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps currentNum in step with the pager, so the save button and onClick act on the
            // visible quote.
            currentNum = arg0;
            numTextView.setText((currentNum + 1) + "/" + imageAdapter.getCount());
            String url = quotesList.get(arg0).getImage_url();
            // Starts as true, so a quote with an empty URL still shows the save button. Otherwise
            // the button shows only once the local file exists.
            boolean ready = true;
            if (StringUtil.isNotNull(url)) {
                String imageName = url.substring(url.lastIndexOf("/") + 1)+".JPEG";
                ready = new File(GlobalInfo.imagePath + imageName).exists();
            }
            saveImageButton.setVisibility(ready ? View.VISIBLE : View.INVISIBLE);
            // A page change always brings the bottom bar back if a tap had hidden it.
            if (bottomView.getVisibility() == View.GONE) {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 把大图像适应屏幕
     *
     * @param photoView photoview
     */
    private void makePhotoViewFitScreen(final PhotoView photoView) {
        // Waits 200 ms before measuring, on a one-shot timer, and then switches to the UI thread
        // because views may only be changed there.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                QuoteImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        // Screen width in pixels, used as the target width for the image.
                        int width = wm.getDefaultDisplay().getWidth();
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(
                                photoView);

                        // Scales the image so its displayed width matches the screen. For example,
                        // a screen 1080 wide and a display rect 540 wide give scale 2.0, animated.
                        // getDisplayRect().width() is a float, so the division is not truncated.
                        mAttacher.setScale(width / mAttacher.getDisplayRect().width(), true);
                        // The attacher created here gets the same tap toggle as the page listener,
                        // via setSingleTapListener.
                        setSingleTapListener(mAttacher, photoView);
                    }
                });

            }
        };
        // Each call creates its own one-shot Timer, cancelled once its task runs.
        timer.schedule(task, 200);
    }

    /**
     * 设置图片的流
     *
     * @param path      path
     * @param photoView photoview
     */
    private void setCacheImageBitmap(String path, PhotoView photoView) {
        // Decoding a large file can run out of memory. The error is caught and logged, and the
        // page is left without a placeholder.
        try {
            File file = new File(path);
            // If the file is absent, nothing is shown and cacheBitmap keeps its earlier value.
            if (file.exists()) {
                cacheBitmap = BitmapFactory.decodeFile(path);
                photoView.setImageBitmap(cacheBitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听单击事件
     *
     * @param mAttacher attacher
     * @param photoView photoview
     */
    private void setSingleTapListener(PhotoViewAttacher mAttacher, final PhotoView photoView) {
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.v("visuphoto", "onPhotoTap");
                // Same behaviour as the page tap listener: reset the zoom, then toggle the bottom
                // bar between GONE and VISIBLE.
                if (photoView.getScale() != photoView.getMinimumScale()) {
                    photoView.setScale(photoView.getMinimumScale());
                }
                if (bottomView.getVisibility() == View.GONE) {
                    bottomView.setVisibility(View.VISIBLE);
                } else if (bottomView.getVisibility() == View.VISIBLE) {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Records the back event after finishing. This runs for every close that goes through
        // finish(), including the left bottom button.
        setUmengEvent("4_photo_click_back");
    }

}
