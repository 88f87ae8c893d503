// Stand-in for the Meiqia customer-service SDK's image loader base: displayImage shows an image in a view,
// downloadImage downloads one, getPath gives the url to load.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class MQImageLoader {
    public interface MQDisplayImageListener {
        void onSuccess(ImageView imageView, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }

    public abstract void displayImage(Activity activity, ImageView imageView, String path, int loadingResId, int failResId,
                                      int width, int height, MQDisplayImageListener listener);

    public abstract void downloadImage(Context context, String path, MQDownloadImageListener listener);

    /** The url to load for a path: a web url as given, a local file as a file:// url. */
    protected String getPath(String path) {
        return path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path;
    }
}
