/* Stand-in for BigImageViewer (com.github.piasy.biv, not served): downloads an image with Glide and shows it in the served SubsamplingScaleImageView. */
package com.github.piasy.biv.loader;

import android.net.Uri;

import java.io.File;

public interface ImageLoader {
    int TYPE_STILL_IMAGE = 1;

    interface Callback {
        void onCacheHit(int imageType, File image);

        void onCacheMiss(int imageType, File image);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }

    void loadImage(int requestId, Uri uri, Callback callback);

    void cancel(int requestId);
}
