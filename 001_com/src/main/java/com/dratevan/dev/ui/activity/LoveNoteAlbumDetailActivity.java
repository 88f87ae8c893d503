/*
 * Shows a swipeable, zoomable full-screen viewer for album images that arrive as a JSON list in
 * the launching Intent. init parses the list, and ImageAdapter builds one PhotoView per page,
 * preferring a local cached file and otherwise downloading the image and writing it into the
 * cache. The header's right button either deletes the current entry or saves its cached file,
 * depending on the noDelete extra. Deletions mark the result as RESULT_OK, and appendData hands
 * the trimmed list back as JSON when the screen closes. currentNum is kept in step by the page
 * listener and read by both button actions.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.BitmapHelper;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LoveNoteAlbumDetailActivity extends BaseSwipActivity {

    /**
     * Index of the page on screen, kept in step by onPagerChange.onPageSelected; saveImage and
     * cancelImage act on this entry.
     */
    int currentNum;
    /** 构造适配器 **/
    ImageAdapter adapter;
    /** 获取数据 **/
    ArrayList<LoveNoteAlbumItem> chooserImageItems;
    /** 图片index **/
    TextView numTextView;
    /** 删除按钮 **/
    private ImageButton cancelImageButton;
    /** 最终结果 **/
    int resultCode = RESULT_CANCELED;
    /** 适配器布局 **/
    LinearLayout layout;
    /** 查看器 **/
    ViewPager galleryViewPager;
    /**
     * Holds only the most recent bitmap decoded by setCacheImageBitmap; each call overwrites it.
     */
    private Bitmap cacheBitmap;
    /**
     * Defaults to true when the extra is absent; when true the right button deletes entries,
     * otherwise it saves the image.
     */
    private boolean noDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multigallery_activity);
        init();
    }

    private void init() {
        // Missing extras fall back to page 0 and an empty list, so the counter then reads "1/0".
        currentNum = getIntent().getIntExtra("currentNum", 0);
        noDelete = getIntent().getBooleanExtra("noDelete", true);
        this.findViewById(R.id.image_detail_comment).setVisibility(View.GONE);
        Gson gson = new Gson();
        String selectListString = getIntent().getStringExtra("LoveNoteAlbumItem");
        if (selectListString != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LoveNoteAlbumItem objects instead of maps.
            chooserImageItems = gson.fromJson(selectListString, new TypeToken<ArrayList<LoveNoteAlbumItem>>() {
            }.getType());
        } else {
            chooserImageItems = new ArrayList<>();
        }
        layout = (LinearLayout) findViewById(R.id.multigallery_layout);
        findViewById(R.id.image_detail_leftbutton).setOnClickListener(this);
        cancelImageButton = (ImageButton) layout.findViewById(R.id.image_detail_rightbutton);
        if (noDelete)
            cancelImageButton.setImageResource(R.drawable.browser_delete);
        cancelImageButton.setOnClickListener(this);
        numTextView = (TextView) layout.findViewById(R.id.image_detail_middletext);
        // Shown as one-based, so index 0 of 5 items reads "1/5".
        numTextView.setText(currentNum + 1 + "/" + chooserImageItems.size());
        getSupportActionBar().hide();
        galleryViewPager = (ViewPager) findViewById(R.id.multigallery_pager);
        // The adapter keeps a reference to this same list, so removals in cancelImage change its
        // page count directly.
        adapter = new ImageAdapter(chooserImageItems);
        galleryViewPager.setAdapter(adapter);
        galleryViewPager.setCurrentItem(currentNum);
        galleryViewPager.setOnPageChangeListener(new onPagerChange());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_detail_leftbutton:
                finish();
                break;
            // 删除操作
            case R.id.image_detail_rightbutton:
                // The noDelete flag swaps the meaning of the same button: false saves the image,
                // true deletes the entry.
                if (!noDelete)
                    saveImage();
                else
                    cancelImage();
                break;
        }
    }

    private void saveImage() {
        // Only the image already in the local cache directory is used; its file name is taken from
        // after the last slash of the URL.
        if (!ListHelper.isNull(chooserImageItems)) {
            LoveNoteAlbumItem item = chooserImageItems.get(currentNum);
            String url = item.getImg();
            if (StringUtil.isNotNull(url)) {
                String imageName = url.substring(url.lastIndexOf("/") + 1);
                String path = GlobalInfo.imagePath + imageName;  //本地缓存路径
                String newPath = GlobalInfo.savePath + imageName; // 保存路径
                // Receives the cache path and the save-directory path under the same file name;
                // the image must have been loaded and cached on this page for the cache file to
                // exist.
                FileHelper.savePath(this, path, newPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the superclass call finishes the activity, so the caller receives
        // the trimmed list.
        appendData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        appendData();
        super.finish();
    }

    /**
     * Builds a result only after at least one deletion; otherwise the activity keeps its default
     * result, RESULT_CANCELED.
     */
    private void appendData() {
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            Gson gson = new Gson();
            intent.putExtra("LoveNoteAlbumItem", gson.toJson(chooserImageItems));
            setResult(resultCode, intent);
        }
    }

    private void cancelImage() {
        // An index past the end counts as a change and just closes the screen.
        if (currentNum >= chooserImageItems.size()) {
            resultCode = RESULT_OK;
            finish();
        } else {
            // Removing by int index shifts the later items down, so the same index now points at
            // the next image.
            chooserImageItems.remove(currentNum);
            resultCode = RESULT_OK;

            if (chooserImageItems.size() == 0) {
                finish();
            } else {
                // When the last item was removed, step back one: with 3 items at index 2, removal
                // leaves 2 items, currentNum becomes 1 and the label reads "2/2".
                if (currentNum == chooserImageItems.size())
                    currentNum -= 1;
                numTextView.setText(currentNum + 1 + "/" + chooserImageItems.size());
                adapter.notifyDataSetChanged();
                // getItemPosition is not overridden, so by default the pager keeps its existing
                // pages; detaching and reattaching the adapter makes it rebuild them from the
                // shortened list.
                galleryViewPager.setAdapter(null);
                galleryViewPager.setAdapter(adapter);
                galleryViewPager.setCurrentItem(currentNum);
            }
        }
    }

    /**
     * 让照片自适应屏幕
     */
    private void makePhotoViewFitScreen(final PhotoView photoView) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The scale factor is screen width over the drawn image width, a float
                        // division: a 1080-pixel-wide screen and a 540-pixel-wide rect give 2.0,
                        // so the photo fills the width.
                        WindowManager wm = (WindowManager) LoveNoteAlbumDetailActivity.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        int screenWidth = wm.getDefaultDisplay().getWidth();
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
                        mAttacher.setScale(screenWidth / mAttacher.getDisplayRect().width(), true);
                        // The attacher created here replaces the tap handling, so single taps go
                        // to setSingleTapListener's listener.
                        setSingleTapListener(mAttacher, photoView);
                    }
                });
            }
        };
        // Waits 200 ms before fitting. Each call starts a new Timer thread, which ends once its
        // task has run.
        timer.schedule(timerTask, 200);
    }

    /**
     * 设置图片
     * 如果有图片缓存展示图片缓存
     */
    private void setCacheImageBitmap(String cachePath, final PhotoView photoView) {
        // Decodes the whole file at full size. Running out of memory is caught and logged, and the
        // view keeps whatever it showed before.
        try {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists()) {
                cacheBitmap = BitmapFactory.decodeFile(cachePath);
                photoView.setImageBitmap(cacheBitmap);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }


    private void setSingleTapListener(PhotoViewAttacher mAttacher, final PhotoView photoView) {
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                Log.v("visuphoto", "onPhotoTap");
                // A tap first undoes any zoom, then toggles the header; an INVISIBLE header is
                // left unchanged.
                if (photoView.getScale() != photoView.getMinimumScale()) {
                    //恢复到最原始的大小
                    photoView.setScale(photoView.getMinimumScale());
                }
                if (layout.getVisibility() == View.GONE)
                    layout.setVisibility(View.VISIBLE);
                else if (layout.getVisibility() == View.VISIBLE)
                    layout.setVisibility(View.GONE);
            }
        });
    }

    class onPagerChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps currentNum, which the save and delete actions read, on the page the user
            // swiped to, and brings back a header hidden by a tap.
            currentNum = arg0;
            numTextView.setText(currentNum + 1 + "/" + chooserImageItems.size());
            if (layout.getVisibility() == View.GONE)
                layout.setVisibility(View.VISIBLE);
        }
    }


    class ImageAdapter extends PagerAdapter {

        ArrayList<LoveNoteAlbumItem> imageItems;

        public ImageAdapter(ArrayList<LoveNoteAlbumItem> chooserImageItems2) {
            imageItems = chooserImageItems2;
        }

        @Override
        public int getCount() {
            // Reads the shared list, so the count drops as soon as cancelImage removes an entry.
            return imageItems.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView photoView = ((PhotoView) object);
            container.removeView(photoView);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key object is the PhotoView itself, as returned by instantiateItem, so an
            // identity check suffices.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a root, so the PhotoView still has the inflated layout as its
            // parent until it is detached below.
            View galleryItemView = LayoutInflater.from(LoveNoteAlbumDetailActivity.this).inflate(R.layout.noteimage_item, null);
            final PhotoView photoView = (PhotoView) galleryItemView.findViewById(R.id.image_detail_photoview);
            final SmoothProgressBar smoothProgressBar = (SmoothProgressBar) galleryItemView.findViewById(R.id.image_detail_progress);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v2) {
                    if (layout.getVisibility() == View.GONE)
                        layout.setVisibility(View.VISIBLE);
                    else if (layout.getVisibility() == View.VISIBLE)
                        layout.setVisibility(View.GONE);
                }
            });
            // The same file-name rule is used in saveImage, so both work on the same cache path:
            // "a/b/c.jpg" maps to imagePath + "c.jpg", and a URL with no slash is used whole.
            String url = imageItems.get(position).getImg();//获取原始路径
            if (StringUtil.isNotNull(url)) {
                //获取文件名
                String imageName = url.substring(url.lastIndexOf("/") + 1);
                final String path = GlobalInfo.imagePath + imageName;  //本地路径
                Log.v("path", path);
                File file = new File(path);
                if (file.exists()) {
                    // A local file is loaded while bypassing Picasso's memory cache; only a
                    // successful load triggers the fit-to-width step.
                    Picasso.with(LoveNoteAlbumDetailActivity.this)
                            .load("file://" + path)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(photoView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    makePhotoViewFitScreen(photoView);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                } else {
                    //设置图片加载器
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .considerExifParams(true)
                            .cacheOnDisk(true)
                            .cacheInMemory(true)
                            .build();
                    //显示图片
                    ImageLoader.getInstance().displayImage(url, photoView, options, new SimpleImageLoadingListener() {


                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // While downloading, the delete button is hidden and any older cached
                            // bitmap at the local path is shown as a placeholder.
                            cancelImageButton.setVisibility(View.INVISIBLE);
                            smoothProgressBar.setVisibility(View.VISIBLE);
                            setCacheImageBitmap(path, photoView);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            cancelImageButton.setVisibility(View.VISIBLE);
                            smoothProgressBar.setVisibility(View.GONE);
                            photoView.setImageBitmap(loadedImage);
                            //加入磁盘缓存
                            BitmapHelper.SaveFile(loadedImage, path);
                            //图片自适应
                            makePhotoViewFitScreen(photoView);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure or cancellation the header button is restored, but no
                            // image is fitted to the screen.
                            cancelImageButton.setVisibility(View.VISIBLE);
                            smoothProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            cancelImageButton.setVisibility(View.VISIBLE);
                            smoothProgressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Skips updates with an unknown total, since dividing by zero would
                            // throw; 512 of 2048 bytes gives 25 percent.
                            if (total!=0){
                            smoothProgressBar.setProgress(current * 100 / total);
                            }
                        }

                    });
                }
            }
            // A view can have only one parent, so the PhotoView is detached from its inflated
            // layout before it is added to the pager.
            ViewGroup parent = (ViewGroup) photoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(photoView);
            return photoView;
        }
    }


}
