/*
 * Shows a note's images and opens NoteImageActivity when one is tapped. getView sizes each cell: a
 * lone image takes its width from singleImageWidth and its height from its own aspect ratio, while
 * several images share square multipleLayoutParams. Images load through Universal Image Loader
 * from URLs built by the static helpers. A failed load turns the cell into a tap-to-retry button,
 * and a finished load restores the viewer click.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dratevan.dev.ImageConstant;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.NoteImageActivity;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.PendingTransitionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 记录里面展示图片
 */
public class NoteImagesAdapter extends BaseAdapter {

    ArrayList<ImageItem> mNoteImageItems;

    String description;

    Context context;
    LayoutInflater inflater;
    /**
     * Shared by all calls and reassigned on every getView. Anything that outlives a call must
     * therefore capture the view in a local, as the load listener does.
     */
    ImageHolder holder;

    /**
     * 单张时候
     */
    int singleImageWidth, roundSize;
    /**
     * singleLayoutParams is rebuilt for every single-image row. multipleLayoutParams is built in
     * init from the note_imageview_width dimension and replaced by setSingleImageWidth.
     */
    LinearLayout.LayoutParams singleLayoutParams, multipleLayoutParams;

    Handler handler = new Handler();

    /**
     * Set only by setIsNoteDetail. When true, a lone image keeps singleImageWidth instead of being
     * enlarged, and the viewer intent gets the code extra.
     */
    boolean isNoteDetail = false;

    int notePosition;

    public NoteImagesAdapter(Context context) {
        this.context = context;
        init();
    }

    public NoteImagesAdapter(ArrayList<ImageItem> noteImageItems,
                             String description, Context context) {
        this.context = context;
        this.mNoteImageItems = noteImageItems;
        this.description = description;
        init();
    }

    /**
     * 告知滚动图片时候，适配器是在Note详情页
     */
    public void setIsNoteDetail() {
        this.isNoteDetail = true;
    }

    /**
     * 单张图片的宽度，多张时也按此宽度布局
     */
    public void setSingleImageWidth(int width) {
        // Must be called before a single-image row is drawn, because singleImageWidth starts at 0
        // and the single-image size is derived from it. It also overrides the multiple-image cell
        // size chosen in init.
        singleImageWidth = width;
        multipleLayoutParams = new LinearLayout.LayoutParams(singleImageWidth,
                singleImageWidth);
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        int imageWidth = (int) context.getResources().getDimension(
                R.dimen.note_imageview_width);
        multipleLayoutParams = new LinearLayout.LayoutParams(imageWidth,
                imageWidth);

        roundSize = (int) context.getResources().getDimension(
                R.dimen.roate_bitmap_size);

    }

    /**
     * Replaces the list and description by reference and redraws. A null list shows no rows.
     */
    public void setContent(ArrayList<ImageItem> noteImageItems,
                           String description) {
        this.mNoteImageItems = noteImageItems;
        this.description = description;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        if (converView == null) {
            holder = new ImageHolder();
            converView = inflater.inflate(R.layout.note_image_item, null);
            holder.roundedImageView = (ImageView) converView
                    .findViewById(R.id.note_image_item);

            converView.setTag(holder);

        } else {
            holder = (ImageHolder) converView.getTag();
        }

        String path;
        ImageItem imageItem = mNoteImageItems.get(position);

        // The single-image layout is picked by the size of the whole list, not by the item itself.
        if (mNoteImageItems.size() == 1) {

            path = getOneImageUri(imageItem.getHost(), imageItem.getPath());

            int width = imageItem.getWidth();
            int imageRealWidth;
            if (isNoteDetail) {
                imageRealWidth = singleImageWidth;
            } else {
                // Off the detail page a lone image is 2.4 times singleImageWidth, truncated, so a
                // width of 100 gives 240 pixels.
                imageRealWidth = (int) (singleImageWidth * 2.4);
            }

            int imageRealHeigth;
            // Height keeps the aspect ratio with integer math: an 800 by 600 image at width 240
            // gets 240 * 600 / 800 = 180. A stored width of 0 would divide by zero, so the cell is
            // made square instead.
            if (width != 0) {
                imageRealHeigth = imageRealWidth * imageItem.getHeight()
                        / imageItem.getWidth();
            } else {
                imageRealHeigth = imageRealWidth;
            }

            singleLayoutParams = new LinearLayout.LayoutParams(imageRealWidth,
                    imageRealHeigth);

            holder.roundedImageView.setLayoutParams(singleLayoutParams);

        } else {

            path = getMultiImageUri(imageItem.getHost(), imageItem.getPath());

            holder.roundedImageView.setLayoutParams(multipleLayoutParams);
        }

        setImageOnClickListener(holder.roundedImageView, position);

        // 加载失败时点击的是这一项自己的图片
        final ImageView itemImageView = holder.roundedImageView;
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(final String imageUri, View view,
                                        FailReason failReason) {
                // Passes this same listener, so a retry that fails again re-arms the retry click
                // and a retry that succeeds restores the viewer click in onLoadingComplete.
                setFailedPathLoadAgain(imageUri, itemImageView,
                        ImageConstant.ImageOptions, this);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                setImageOnClickListener(itemImageView, position);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };

        ImageLoader.getInstance().displayImage(path, holder.roundedImageView,
                ImageConstant.ImageOptions, imageLoadingListener);

        return converView;
    }

    private void setFailedPathLoadAgain(final String imageUri,
                                        final ImageView imageView, final DisplayImageOptions options,
                                        final ImageLoadingListener imageLoadingListener) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageLoader.getInstance().displayImage(imageUri, imageView,
                        options, imageLoadingListener);

            }
        });
    }

    /**
     * Serializes the whole current list to JSON with Gson at tap time and sends it with the tapped
     * index and the description. The context must be a BaseSwipActivity, because it is cast to one
     * to apply the transition after startActivity.
     */
    private void setImageOnClickListener(ImageView imageView,
                                         final int currentNum) {

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoteImageActivity.class);
                Gson gson = new Gson();
                String imageItemStr = gson.toJson(mNoteImageItems);
                intent.putExtra("ImageItem", imageItemStr);// 图片的集合
                intent.putExtra("currentNum", currentNum);
                intent.putExtra("description", description);
                if (isNoteDetail) {
                    intent.putExtra("code", 1);
                }
                context.startActivity(intent);
                PendingTransitionUtil
                        .PendingInNoteImage((BaseSwipActivity) context);
            }
        });

    }

    public static final String getImageUri(String host, String path) {
        return host.startsWith("http://") ? host + "/" + path : "http://"
                + host + "/" + path;
    }

    public static final String getImageUriForWidth(String host, String path,
                                                   int width) {
        return getImageUri(host, path) + "?imageView/2/w/" + width;
    }

    public static final String getOneImageUri(String host, String path) {
        return getImageUri(host, path) + "?imageView/2/w/" + 200;
    }

    /**
     * Unlike getOneImageUri, which sends only a width of 200, this query sends both a width and a
     * height of 120.
     */
    public static final String getMultiImageUri(String host, String path) {
        return getImageUri(host, path) + "?imageView/1/w/" + 120 + "/h/" + 120;
    }

    /**
     * A null list, as the context-only constructor leaves it until setContent, counts as empty.
     * getItem returns null in the same case.
     */
    @Override
    public int getCount() {
        return mNoteImageItems == null ? 0 : mNoteImageItems.size();
    }

    @Override
    public Object getItem(int position) {

        return mNoteImageItems == null ? null : mNoteImageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ImageHolder {
        ImageView roundedImageView;
    }

}
