// Stand-in for the Meiqia customer-service SDK's image loader base (MQImageLoader), under the obfuscated names the
// app's GlideImageLoader uses: a(...) shows an image in a view, a(context, path, listener) downloads one,
// a(path) gives the url to load.
package com.meiqia.meiqiasdk.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class e_2 {
    public interface a_2 {
        void a(ImageView imageView, String path);
    }

    public interface b_2 {
        void a(String path, Bitmap bitmap);

        void a(String path);
    }

    public abstract void a(Activity activity, ImageView imageView, String path, int loadingResId, int failResId,
                           int width, int height, a_2 listener);

    public abstract void a(Context context, String path, b_2 listener);

    /** The url to load for a path: a web url as given, a local file as a file:// url. */
    protected String a(String path) {
        return path.startsWith("http") || path.startsWith("file://") ? path : "file://" + path;
    }
}
