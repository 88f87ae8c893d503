/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;

/** Loads the image file through Glide's download cache and reports it to the callback. */
public class GlideImageLoader implements ImageLoader {
    private final RequestManager glide;
    private final SparseArray<SimpleTarget<File>> requests = new SparseArray<>();

    private GlideImageLoader(Context context) {
        glide = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        callback.onStart();
        SimpleTarget<File> target = new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                requests.remove(requestId);
                callback.onCacheMiss(TYPE_STILL_IMAGE, resource);
                callback.onSuccess(resource);
                callback.onFinish();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                requests.remove(requestId);
                callback.onFail(new RuntimeException("load failed: " + uri));
                callback.onFinish();
            }
        };
        requests.put(requestId, target);
        glide.download(uri).into(target);
    }

    @Override
    public void cancel(int requestId) {
        SimpleTarget<File> target = requests.get(requestId);
        if (target != null) {
            requests.remove(requestId);
            glide.clear(target);
        }
    }
}
