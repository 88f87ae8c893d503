/*
 * Shows a swipeable full-screen gallery of images passed in through the launching Intent, with a
 * bottom bar holding a page counter, description text, a save button and a comment button. init
 * picks one of three sources: a JSON list of ImageItem, a JSON list of PhotoItem, or a list of
 * image URL strings under the "RongChat" extra. It records the choice in isImageItem, and later
 * branches in the adapter, page listener and click handler switch on that field. ImageAdapter
 * builds each page, showing a local file when one exists or else downloading through the shared
 * ImageLoader behind a cached smaller image, and tracks unfinished downloads in loadingPages. The
 * page listener keeps currentNum, the counter and the save button's visibility in step with the
 * selected page.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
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
import com.dratevan.dev.util.database.NoteDateBaseMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NoteImageCommentActivity extends BaseSwipActivity {

    /**
     * Compared with the "code" Intent extra when the left button is pressed.
     */
    public static final int NoteDetailActivityCode = 1;

    /**
     * Value of the "code" extra, 0 when the caller did not set it.
     */
    private int FromActivityCode;
    Boolean first = true;
    ArrayList<ImageItem> noteImageItems;
    ArrayList<PhotoItem> mPhotoItems;
    // 来自融云
    ArrayList<String> mPhotoUrl;
    // 1: ImageItem 列表, 2: PhotoItem 列表, 3: 融云图片地址
    private int isImageItem = -1;

    /**
     * Index of the page on screen: starts from the "currentNum" extra, is updated by
     * onPagerChange, and is what the save and comment buttons use to pick their item.
     */
    int currentNum;

    ImageAdapter imageAdapter;
    TextView numTextView;
    private ImageButton saveImageButton;
    View bottomView;

    /**
     * Bottom-bar text: the "description" extra for ImageItem lists, or the starting PhotoItem's
     * own description; it stays null for URL lists.
     */
    private String description;

    private PatchedTextView contentTextView;

    /**
     * Holds only the most recent bitmap decoded by setCacheImageBitmap; onDestroy recycles this
     * one alone.
     */
    private Bitmap cacheBitmap;

    // Positions of pages whose full image is still being downloaded.
    private HashSet<Integer> loadingPages = new HashSet<>();

    private static Handler handler = new Handler();

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.note_image_activity);
        FromActivityCode = getIntent().getIntExtra("code", 0);
        init();


    }


    /**
     * init
     */
    private void init(){

        bottomView = findViewById(R.id.image_detail_bottom);
        String noteImageString = getIntent().getStringExtra("ImageItem");
        String photoItemString = getIntent().getStringExtra("PhotoItem");
        mPhotoUrl = getIntent().getStringArrayListExtra("RongChat");

        Gson gson = new Gson();
        // Read before the source checks because the PhotoItem branch indexes its list with it.
        currentNum = getIntent().getIntExtra("currentNum", 0);

        // The first extra found wins: ImageItem over PhotoItem, PhotoItem over the URL list.
        if (noteImageString != null) {
            isImageItem = 1;
            Type listType = new TypeToken<ArrayList<ImageItem>>(){}.getType();
            noteImageItems = gson.fromJson(noteImageString, listType);
            description = getIntent().getStringExtra("description");
        } else if (photoItemString != null) {
            isImageItem = 2;
            Type listType = new TypeToken<ArrayList<PhotoItem>>(){}.getType();
            mPhotoItems = gson.fromJson(photoItemString, listType);
            description = mPhotoItems.get(currentNum).getDescription();
        } else if(mPhotoUrl == null || mPhotoUrl.size() <= 0){
            finish();
            return;
        } else {
            isImageItem = 3;
            bottomView.findViewById(R.id.image_detail_comment).setVisibility(View.GONE);  // 若是从融云聊天界面过来的，就不让其看评论了。
        }

        getSupportActionBar().hide();
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_detail_pager);

        saveImageButton = (ImageButton) bottomView.findViewById(R.id.image_detail_rightbutton);
        // The activity itself is the click listener; onClick dispatches by view id.
        bottomView.findViewById(R.id.image_detail_comment).setOnClickListener(this);
        findViewById(R.id.image_detail_leftbutton).setOnClickListener(this);
        saveImageButton.setOnClickListener(this);

        numTextView = (TextView) bottomView.findViewById(R.id.image_detail_middletext);
        contentTextView = (PatchedTextView) bottomView.findViewById(R.id.image_detail_content);
        // Text is scrollable and passed through StringUtil.getSpannString; an empty or null
        // description leaves the view's layout text as it is.
        if (!TextUtils.isEmpty(description)) {
            contentTextView.setMovementMethod(new ScrollingMovementMethod());
            contentTextView.setText(StringUtil.getSpannString(description, NoteImageCommentActivity.this));
        }
        // Counter is one-based, e.g. currentNum 2 in a list of 5 shows "3/5".
        int i = 0;
        if (isImageItem == 1) {
            i = noteImageItems.size();
        } else if(isImageItem == 2){
            i = mPhotoItems.size();
        } else {
            i = mPhotoUrl.size();
        }
        numTextView.setText("" + (currentNum + 1) + "/" + i);

        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnPageChangeListener(new onPagerChange());
        // Set after the adapter and listener are in place, so the pager opens at the requested
        // image rather than at the first.
        viewPager.setCurrentItem(currentNum);
    }


    /**
     * Decodes the file at cachePath and shows it as a placeholder while the full image downloads,
     * keeping the bitmap in cacheBitmap. If the file cannot be decoded, decodeFile gives null and
     * the view is cleared; an OutOfMemoryError while decoding is caught and printed, leaving the
     * view as it was.
     */
    private void setCacheImageBitmap(String cachePath, PhotoView imageView){

        try {
            File f = new File(cachePath);
            if(!f.exists()){
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            cacheBitmap = BitmapFactory.decodeFile(cachePath);
            imageView.setImageBitmap(cacheBitmap);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_detail_leftbutton:
                if (FromActivityCode == NoteDetailActivityCode) {
                }

                finish();
                break;
            case R.id.image_detail_comment:
                // Only PhotoItem pages open a note; the bounds check guards currentNum, the note
                // is read from the local database by the item's note id, and nothing happens when
                // no note is found.
                if(isImageItem == 2 && currentNum >= 0 && currentNum < mPhotoItems.size()){
                    Gson gson = new Gson();
                    NoteItem noteItem = NoteDateBaseMethod.getNoteItemById(mPhotoItems.get(currentNum).getNoteId(), this);
                    if(noteItem != null){
                        // The note goes to NoteDetailActivity as JSON under the "NoteItem" extra.
                        String noteString = gson.toJson(noteItem);
                        Intent intent = new Intent(this, NoteDetailActivity.class);
                        intent.putExtra("NoteItem", noteString);
                        startActivity(intent);
                    }
                }
            break;
            case R.id.image_detail_rightbutton://保存
                // The URI is rebuilt from the current item the same way the page built it, so
                // ImageLoader can serve the image from its cache instead of downloading again.
                String uri = null;
                if (isImageItem == 1) {
                    ImageItem imageItem = noteImageItems.get(currentNum);
                    uri = NoteImagesAdapter.getImageUri(imageItem
                            .getHost(), imageItem.getPath());
                } else if(isImageItem == 2){
                    PhotoItem photoItem = mPhotoItems.get(currentNum);
                    uri = NoteImagesAdapter.getImageUri(photoItem
                            .getHost(), photoItem.getPath());
                } else {
                    uri = mPhotoUrl.get(currentNum);
                }

                // Only a completed load saves or shows a toast; a failed or cancelled load gives
                // the user no message.
                ImageLoader.getInstance().loadImage(uri, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The file name comes from the current time, e.g. "photo_" plus the
                        // milliseconds, and the success toast reports it as GlobalInfo.savePath,
                        // that name and ".jpg".
                        String name = "photo_" + System.currentTimeMillis();
                        boolean resultstate = ImageUtils.saveMyBitmap(name, loadedImage);
                        if (resultstate) {
                           Toast.makeText(NoteImageCommentActivity.this, "已经保存到" + GlobalInfo.savePath + name + ".jpg", Toast.LENGTH_LONG).show();
                        } else {
                           Toast.makeText(NoteImageCommentActivity.this, "保存图片失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            break;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Recycling frees the placeholder bitmap's pixels; the isRecycled check avoids recycling
        // twice.
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * 点击图片打开或者关闭显示的BottOm view
     */
    private void setSingleTapListener(PhotoView imageView){
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                Log.v("visuphoto", "onPhotoTap");
                if(bottomView.getVisibility() == View.GONE){
                    bottomView.setVisibility(View.VISIBLE);
                } else if(bottomView.getVisibility() == View.VISIBLE){
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * ViewPager 页面移动监听器
     */
    class onPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {

            // Kept here so the save and comment buttons act on the page now shown.
            currentNum = i;
            numTextView.setText("" + (i + 1) + "/" + imageAdapter.getCount());
            if (isImageItem != 3) {
                // For ImageItem and PhotoItem sources the button follows loadingPages: hidden
                // while the selected page is still downloading. URL pages set the button from
                // their own load callbacks instead.
                saveImageButton.setVisibility(loadingPages.contains(i) ? View.INVISIBLE : View.VISIBLE);
            }
            if(isImageItem == 2){
                // PhotoItem lists carry text per image, so the description follows the page;
                // ImageItem lists keep the single description from the Intent.
                String temp = mPhotoItems.get(i).getDescription();
                contentTextView.setText(StringUtil.getSpannString(temp, AppData.getContext()));
            }
            // Any page change brings back the bottom bar if a tap had hidden it.
            if(bottomView.getVisibility() == View.GONE){
                bottomView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    class ImageAdapter extends PagerAdapter {


        @Override
        public int getCount() {

            // Same source switch as init, so the counter total and the number of pages agree.
            if (isImageItem == 1) {
                return noteImageItems.size();
            } else if(isImageItem == 2){
                return mPhotoItems.size();
            } else {
                return mPhotoUrl.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Each page's key object is its root view, because instantiateItem returns the view it
            // adds.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Called for pages that drop out of the pager's kept range; the image's bitmap is
            // recycled so far-off pages release their memory.
            View view = (View) object;
            PhotoView imageView = (PhotoView) view
                    .findViewById(R.id.image_detail_photoview);
            container.removeView(view);
            Drawable old = imageView.getDrawable();
            // 回收图片
            if (old instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) old).getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        /**
         * Shared across pages: each instantiateItem call overwrites them, and onLoadingStarted
         * reads whatever values they hold at the moment it runs.
         */
        String host = null;
        String path = null;
        PhotoItem photoItem = null;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            String rongChatUlr = null;

            // Inflated without a parent; the view is attached to the container only at the end of
            // this method.
            View view = LayoutInflater.from(NoteImageCommentActivity.this)
                    .inflate(R.layout.noteimage_item, null);
            final PhotoView imageView = (PhotoView) view
                    .findViewById(R.id.image_detail_photoview);

            final SmoothProgressBar progressBar = (SmoothProgressBar) view.findViewById(R.id.image_detail_progress);
            if (isImageItem == 1) {
                photoItem = null;  // note image 替换评论中的图片是，photoItem设置为null
                ImageItem imageItem = noteImageItems.get(position);
                host = imageItem.getHost();
                path = imageItem.getPath();
            } else if (isImageItem == 2) {
                photoItem = mPhotoItems.get(position);
                host = photoItem.getHost();
                path = photoItem.getPath();
            } else {
                rongChatUlr = mPhotoUrl.get(position);
            }

            // A null URL means an ImageItem or PhotoItem page, built from host and path.
            if (rongChatUlr == null) {
                final String uri = NoteImagesAdapter.getImageUri(host, path);
                // The local copy lives under GlobalInfo.imagePath with the path's file name minus
                // its suffix; when it exists the page shows it and skips the network.
                final String imageName = FileHelper.getNameWithoutSuffix(path);
                final String imageLocalUri = GlobalInfo.imagePath + imageName;

                final File file = new File(GlobalInfo.imagePath + imageName);
                // EXIF orientation is applied and downloads are also stored in the disc cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .considerExifParams(true).cacheOnDisc(true).build();

                if(file.exists()) {
                    // A local file means nothing is pending, so the page is cleared from
                    // loadingPages in case an earlier build of the same position added it.
                    loadingPages.remove(position);
                    // first display image from cache
                    ImageLoader.getInstance().displayImage("file://" + imageLocalUri, imageView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            setSingleTapListener(imageView);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    // hide the save button until the image has loaded
                    loadingPages.add(position);
                    // Neighbouring pages are built before they are shown; only the selected one
                    // changes the button now, the others just sit in loadingPages for
                    // onPageSelected to read.
                    if (position == currentNum) {
                        saveImageButton.setVisibility(View.INVISIBLE);
                    }
                    // first display compress image from cache
                    ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Picks the smaller variant's URL for the placeholder: the
                            // single-image URI when an ImageItem list has one item or the
                            // PhotoItem is marked single, otherwise the multi-image URI, and
                            // decodes the file named from that URL under imagePath.
                            String imageUrl = uri;
                            if ((isImageItem == 1 && noteImageItems.size() == 1) || (isImageItem == 2 && photoItem.isSingle())) {
                                imageUrl = NoteImagesAdapter.getOneImageUri(host, path);
                            } else {
                                imageUrl = NoteImagesAdapter.getMultiImageUri(host, path);
                            }
                            String cachePath = GlobalInfo.imagePath + FileHelper.getImageUriFileName(imageUrl);
                            setCacheImageBitmap(cachePath, imageView);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Download finished: the progress bar goes, the page leaves
                            // loadingPages, and the save button returns if this page is on screen.
                            progressBar.setVisibility(View.GONE);
                            loadingPages.remove(position);
                            if (position == currentNum) {
                                saveImageButton.setVisibility(View.VISIBLE);
                            }
                            setSingleTapListener(imageView);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Progress is a percentage, e.g. 30000 of 120000 bytes gives 25; a
                            // total of 0 is skipped so there is no division by zero.
                            if (total != 0) {
                                progressBar.setProgress(current * 100 / total);
                            }
                        }
                    });
                }
            } else {    // 融云的图片显示
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .considerExifParams(true).cacheOnDisc(true).build();

                // URL pages hide the save button whenever one is built, whichever page is on
                // screen, and show it again when any of them completes loading.
                saveImageButton.setVisibility(View.INVISIBLE);
                final String retryImageUri = rongChatUlr;
                ImageLoader.getInstance().displayImage(retryImageUri, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        saveImageButton.setVisibility(View.VISIBLE);
                        setSingleTapListener(imageView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if (total != 0) {

                            progressBar.setProgress(current * 100 / total);
                        }
                    }
                });
            }

            // The returned view is the key object that isViewFromObject compares and destroyItem
            // removes.
            container.addView(view);
            return view;
        }

    }

    @Override
    public void finish() {
        // Every close records the "4_photo_click_back" event, including the early exit in init and
        // the left button.
        super.finish();
        setUmengEvent("4_photo_click_back");
    }

}
