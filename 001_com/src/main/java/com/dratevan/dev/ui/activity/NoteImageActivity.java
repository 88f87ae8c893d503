/*
 * Shows a full-screen, swipeable viewer for a list of note images or photo items, passed as JSON
 * in the launching Intent. init decodes whichever list is present, with the "ImageItem" extra
 * taking precedence over "PhotoItem", then wires up the bottom bar and the pager and picks the
 * first page. ImageAdapter builds one PhotoView page per item from a local file, a previously
 * cached file via Picasso, or the network via Universal Image Loader, and rescales each image to
 * the screen width after a short delay. currentNum is shared state: it is set at start, kept
 * current by onPagerChange, and read by the comment and save buttons.
 */
package com.dratevan.dev.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.BitmapHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.ui.adapter.NoteImagesAdapter;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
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

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/***
 * 图片按屏幕的宽度来适应显示
 */
public class NoteImageActivity extends BaseSwipActivity {

    /**
     * Compared against FromActivityCode, which is read from the "code" extra.
     */
    public static final int NoteDetailActivityCode = 1;
    /**
     * Becomes false when no "ImageItem" extra is present; every list lookup, the page count and
     * the comment button then switch to mPhotoItems.
     */
    private  boolean isImageItem = true; //判断是用来自于日记导航页还是日记页面
    private String description;  //描述信息
    private PatchedTextView contentTextView;  //内容
    private ImageButton saveImageButton;
    /**
     * Holds the last bitmap decoded by setCacheImageBitmap, shown as a placeholder while a network
     * load runs.
     */
    private Bitmap cacheBitmap; //图片缓存
    /**
     * Index of the visible page, read by the save and comment handlers to pick the item they act
     * on.
     */
    int  currentNum;


    private int FromActivityCode;
    View bottomView;   //导航动态栏
    TextView numTextView; //图片个数
    /**
     * Only one of these two lists is filled, chosen by isImageItem; the other stays null.
     */
    ArrayList<ImageItem> noteImageItems;
    ArrayList<PhotoItem> mPhotoItems;
    ImageAdapter imageAdapter;
    /**
     * Comes from the "urlStatus" extra; 2 means paths are local files decoded directly, and any
     * other value goes through the disk cache or the network.
     */
    private int UrlStatus; //图片来源



    /**
     * Universal Image Loader options: respect EXIF orientation, cache on disk and in memory, and
     * wait 5 ms before starting each load.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .cacheOnDisk(true)
            .delayBeforeLoading(5)
            .cacheInMemory(true)
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_image_activity);
        setSwipeBackEnable(false);
        // Both extras are read before init because photo mode uses currentNum to pick the initial
        // description.
        FromActivityCode = getIntent().getIntExtra("code", 0);
        currentNum = getIntent().getIntExtra("currentNum",0);
        init();
    }


    private void init() {
        // A null "ImageItem" extra selects photo mode, which needs a "PhotoItem" extra and a
        // currentNum inside that list, or the lookup below fails.
        String noteImageString = getIntent().getStringExtra("ImageItem");
        Gson gson = new Gson();
        UrlStatus = getIntent().getIntExtra("urlStatus", 0);

        if (noteImageString != null) {
            // The anonymous TypeToken subclass keeps the generic element type so Gson builds
            // ImageItem objects rather than untyped maps.
            Type listOfImage = new TypeToken<ArrayList<ImageItem>>() {
            }.getType();
            noteImageItems = gson.fromJson(noteImageString, listOfImage);
            // In image mode one description from its own extra serves all pages; photo mode takes
            // it per item and onPageSelected refreshes it.
            description = getIntent().getStringExtra("description");
        } else {
            isImageItem = false;
            String photoItemString = getIntent().getStringExtra("PhotoItem");
            Type listOfPhoto = new TypeToken<ArrayList<PhotoItem>>() {
            }.getType();
            mPhotoItems = gson.fromJson(photoItemString, listOfPhoto);
            description = mPhotoItems.get(currentNum).getDescription();
        }


        getSupportActionBar().hide();
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_detail_pager);
        bottomView = findViewById(R.id.image_detail_bottom);
        saveImageButton = (ImageButton) bottomView.findViewById(R.id.image_detail_rightbutton);
        // The comment button is hidden in image mode because its handler only works with photo
        // items, which carry a note id.
        if (isImageItem) {
            bottomView.findViewById(R.id.image_detail_comment).setVisibility(View.GONE);
        }
        findViewById(R.id.image_detail_leftbutton).setOnClickListener(this);
        bottomView.findViewById(R.id.image_detail_comment).setOnClickListener(this);
        saveImageButton.setOnClickListener(this);

        numTextView = (TextView) bottomView.findViewById(R.id.image_detail_middletext);
        contentTextView = (PatchedTextView) bottomView.findViewById(R.id.image_detail_content);
        // ScrollingMovementMethod lets a long description scroll inside the bottom bar; an empty
        // description leaves the view untouched.
        if (!TextUtils.isEmpty(description)) {
            contentTextView.setMovementMethod(new ScrollingMovementMethod());
            contentTextView.setText(StringUtil.getSpannString(description, this));
        }

        int size;
        if (isImageItem)
            size = noteImageItems.size();
        else
            size = mPhotoItems.size();

        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnPageChangeListener(new onPagerChange());


        // In image mode the first item flagged selected overrides the "currentNum" extra, e.g.
        // five items with index 2 selected open page 2 showing "3/5"; with none selected the extra
        // is kept.
        if (isImageItem) {
            for (int i = 0; i < noteImageItems.size(); i++) {
                ImageItem item = noteImageItems.get(i);
                if (item.isSelected()) {
                    currentNum = i;
                    break;
                }

            }
        }
        viewPager.setCurrentItem(currentNum);
        // The counter is 1-based while pages are 0-based.
        numTextView.setText((currentNum + 1) + "/" + size);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Shows an already cached file as a placeholder; a missing file does nothing, and an
     * OutOfMemoryError from decoding a large file is caught so the page stays blank instead of
     * crashing.
     */
    private void setCacheImageBitmap(String cachePath, PhotoView photoView) {
        try {
            File file = new File(cachePath);
            if (file.exists()) {

                cacheBitmap = BitmapFactory.decodeFile(cachePath);
                photoView.setImageBitmap(cacheBitmap);

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the viewer; the finish override also records the back event.
            case R.id.image_detail_leftbutton:

                if (FromActivityCode == NoteDetailActivityCode) {
                }
                finish();
                break;
            case R.id.image_detail_comment:
                // Loads the full note for the photo on screen by its note id; on success it is
                // converted to a NoteItem, serialised with Gson and opened in NoteDetailActivity
                // under the "NoteItem" extra, while failures are ignored.
                if (currentNum >=0 && currentNum < mPhotoItems.size() && !isImageItem) {
                    PhotoItem photoItem = mPhotoItems.get(currentNum);
                    int noteId = photoItem.getNoteId();
                    LoveNoteApiClient.getLoveNoteApiClient().getNoteInfo(noteId, new retrofit.Callback<BaseJsonType<NoteType>>() {
                        @Override
                        public void success(BaseJsonType<NoteType> noteTypeBaseJsonType, Response response) {
                            NoteType mNoteType = noteTypeBaseJsonType.getData();
                            NoteItem mItem = mNoteType.castToActivityType().converToActivityItem();
                            if (mItem != null) {
                                Gson gson = new Gson();
                                String noteItemString = gson.toJson(mItem);
                                Intent intent = new Intent(NoteImageActivity.this, NoteDetailActivity.class);
                                intent.putExtra("NoteItem", noteItemString);
                                startActivity(intent);
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
                }
                break;
            // Copies the cached image of the visible page to the save folder, named after its path
            // with the query parameters removed.
            case R.id.image_detail_rightbutton:

                final String path;
                if (FromActivityCode == NoteDetailActivityCode) {
                }

                if (isImageItem) {
                    ImageItem imageItem = noteImageItems.get(currentNum);
                     path = imageItem.getPath();
                }else{
                    PhotoItem photoItem = mPhotoItems.get(currentNum);
                     path = photoItem.getPath();
                }
                // Must build the cache name exactly as instantiateItem does, so the copied file is
                // the one written by onLoadingComplete or found there earlier.
                String imagePath = FileHelper.getPicByUrlWithSuffixWithSpliter(StringUtil.removeGetParams(path));
                String imagePathBefore = GlobalInfo.imagePath + imagePath;
                String newPath = GlobalInfo.savePath + StringUtil.removeGetParams(path);
                FileHelper.savePath(NoteImageActivity.this, imagePathBefore, newPath);
                break;
        }
    }


    /***
     * 延时后按屏幕宽度重新缩放图片
     *
     * @param photoView
     */
    private void makePhotoViewFitScreen(final PhotoView photoView) {
        // The Timer runs the task once after 200 ms, and cancelling it inside run ends the timer
        // thread after that single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // TimerTask runs on the timer thread, so the view work is posted to the UI thread.
                NoteImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        int screenWidth = wm.getDefaultDisplay().getWidth();
                        // A new attacher scales the image to the full display width, and the tap
                        // handler is attached to this new attacher.
                        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                        attacher.setWidth(screenWidth,true);
                        setSingleTapListener(attacher,photoView);
                    }
                });
            }
        };

        timer.schedule(task,200);
    }


    private void setSingleTapListener(PhotoViewAttacher attacher, final PhotoView photoView){
        /***
         * photoview 中使用这个方法来实现点击事件
         *
         */
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            // onViewTap fires for taps anywhere on the view, including outside the image: it
            // resets the zoom to the minimum, then toggles the bottom bar between GONE and
            // VISIBLE, leaving any other state unchanged.
            @Override
            public void onViewTap(View view, float x, float y) {
                Log.v("visuphoto","onPhotoTap");
                if(photoView.getScale() != photoView.getMinimumScale()){
                    photoView.setScale(photoView.getMinimumScale()); //设置最小缩放比例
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
        // Records the analytics event on every finish call, after the activity has begun closing.
        setUmengEvent("4_photo_click_back");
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
            // Keeps currentNum in step with the pager, so save and comment act on the visible
            // page.
            currentNum = arg0;
            numTextView.setText((arg0 + 1) + "/" + imageAdapter.getCount());
            // Swiping brings back a bottom bar that an earlier tap hid.
            if (bottomView.getVisibility() == View.GONE) {
                bottomView.setVisibility(View.VISIBLE);

            }
            // Only photo items carry a per-page description; image mode keeps the single one set
            // in init.
            if (!isImageItem) {
                String content = mPhotoItems.get(arg0).getDescription();
                contentTextView.setText(StringUtil.getSpannString(content, AppData.getContext()));
            }


        }

    }

    /**
     * 图片加载适配器
     *
     */
    class ImageAdapter extends PagerAdapter {

        /**
         * The page count follows whichever list init filled.
         */
        @Override
        public int getCount() {
            if(isImageItem)
            return noteImageItems.size();
            else
            return mPhotoItems.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the inflated view returned by instantiateItem, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled; every instantiateItem inflates a fresh layout.
            View view = (View) object;
            container.removeView(view);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent and attached to the pager container at the end of this
            // method.
            View convertView = LayoutInflater.from(NoteImageActivity.this).inflate(R.layout.noteimage_item, null);
            final PhotoView photoView = (PhotoView) convertView.findViewById(R.id.image_detail_photoview);
            final SmoothProgressBar smoothProgressBar = (SmoothProgressBar) convertView.findViewById(R.id.image_detail_progress);
            final String path;
            final String host;

            if (isImageItem) {
                ImageItem imageItem = noteImageItems.get(position);
                path = imageItem.getPath();
                host = imageItem.getHost();
            } else {
                PhotoItem photoItem = mPhotoItems.get(position);
                host = photoItem.getHost();
                path = photoItem.getPath();
            }

            // Taps on the image area behave like onViewTap: reset zoom, then toggle the bottom
            // bar.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if(photoView.getScale() != photoView.getMinimumScale()){
                        photoView.setScale(photoView.getMinimumScale());
                    }

                    if (bottomView.getVisibility() == View.GONE) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else if (bottomView.getVisibility() == View.VISIBLE) {
                        bottomView.setVisibility(View.GONE);
                    }
                }

            });

            // Local images hide the save button, since save copies from the download cache.
            if (UrlStatus == 2) { //加载本地图片

                saveImageButton.setVisibility(View.INVISIBLE);
                photoView.setImageBitmap(ImageUtils.getLoacalBitmap(path));
                makePhotoViewFitScreen(photoView);

            } else {

                // The cache file name is derived from the path with query parameters removed; if
                // that file exists it is shown from disk instead of downloading.
                String ImageUri = NoteImagesAdapter.getImageUri(host, path);
                String imagePath = FileHelper.getPicByUrlWithSuffixWithSpliter(StringUtil.removeGetParams(path));
                final String imagePathBefore = GlobalInfo.imagePath + imagePath;
                File file = new File(imagePathBefore);
                if (file.exists()) { //如果有该文件的话直接从本地读取

                    /****
                     * 从本地读取文件
                     */
                    Picasso.with(NoteImageActivity.this)
                            .load("file://" + imagePathBefore)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(photoView,new com.squareup.picasso.Callback() {

                                @Override
                                public void onSuccess() {
                                    makePhotoViewFitScreen(photoView);

                                }

                                @Override
                                public void onError() {

                                }
                            });


                } else {

                    // A download shows the progress bar, hides save and puts any cached bitmap up
                    // first; on completion it restores save, shows the bitmap, writes it to the
                    // cache path so later opens take the Picasso branch and save can copy it, then
                    // fits it to the screen.
                    ImageLoader.getInstance().displayImage(ImageUri, photoView, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    saveImageButton.setVisibility(View.INVISIBLE); //开始加载动画
                                    smoothProgressBar.setVisibility(View.VISIBLE);
                                    setCacheImageBitmap(imagePathBefore, photoView);
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    saveImageButton.setVisibility(View.VISIBLE);
                                    smoothProgressBar.setVisibility(View.GONE);
                                    photoView.setImageBitmap(bitmap);
                                    BitmapHelper.SaveFile(bitmap, imagePathBefore);
                                    makePhotoViewFitScreen(photoView);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // total is 0 when the size is unknown, and the guard avoids
                                    // dividing by zero; e.g. 512 of 2048 bytes gives 512*100/2048
                                    // = 25 percent, multiplying first so integer division keeps
                                    // precision.
                                    if (total != 0)
                                        smoothProgressBar.setProgress((current * 100 / total));
                                }
                            }

                    );

                }

            }
            container.addView(convertView);
            return convertView;
        }
    }
}
