package com.dratevan.dev.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Bitmap shaping for small icons. */
public class ImageShapeUtils {

    /**
     * The bitmap scaled to width x height (the size of a tab icon); null when there is no bitmap
     * or no size.
     */
    public static Bitmap enhanceBitmap(Bitmap bitmap, int width, int height, Context context) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
