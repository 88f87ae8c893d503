/*
 * Adapts the SDK's MQImageLoader contract to Glide, so the SDK's image display and download
 * requests are served by Glide. Both methods first pass the incoming path through getPath and then
 * start an asynchronous Glide request. Results arrive later through the SDK's listener, which may
 * be null and is checked before each call. displayImage lets Glide put the placeholder, the loaded
 * image or the error drawable into the view, while downloadImage only hands a bitmap or a failure
 * to the listener and touches no view.
 */
package com.dratevan.dev;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;
import com.meiqia.meiqiasdk.util.MQUtils;

/**
 * glide图片加载类
 *
 */
public class GlideImageLoader extends MQImageLoader {

    // Loads the image into the view and reports success to the listener.
    @Override
    public void displayImage(Activity activity, final ImageView imageView, String imagePath, @DrawableRes int loadingResId, @DrawableRes int failResId, final int viewWidth, final int viewHeight, final MQImageLoader.MQDisplayImageListener listener) {
        // The same converted string is used for the request and passed back in onSuccess, so the
        // listener sees the URL that was actually loaded.
        final String imageUrl = getPath(imagePath);
        Glide.with(activity).load(imageUrl).apply(
                new RequestOptions().placeholder(loadingResId)
                        .error(failResId)
                        .override(viewWidth, viewHeight)
        ).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, which then shows the failResId
                // drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess(imageView, imageUrl);
                }
                // Returning false lets Glide still set the drawable into imageView after the
                // listener has been told.
                return false;
            }
        }).into(imageView);
    }

    // Downloads the image and hands it to the listener as a bitmap.
    @Override
    public void downloadImage(Context context, String imagePath, final MQImageLoader.MQDownloadImageListener listener) {
        final String imageUrl = getPath(imagePath);
        // The application context ties the request to the application's lifecycle rather than to a
        // screen, so the download is not bound to any one activity.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (listener != null) {
                            // The drawable is converted before being handed over, because the
                            // listener takes a bitmap.
                            listener.onSuccess(imageUrl, MQUtils.drawableToBitmap(resource));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        // Failure is reported with the converted URL, matching what onSuccess
                        // would have given.
                        if (listener != null) {
                            listener.onFailed(imageUrl);
                        }
                    }
                });
    }
}
