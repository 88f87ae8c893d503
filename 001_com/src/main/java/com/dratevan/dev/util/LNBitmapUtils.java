package com.dratevan.dev.util;

import android.graphics.Bitmap;

/** Size limits for bitmaps taken by the camera. */
public class LNBitmapUtils {

    /** The bitmap, scaled down evenly when it takes more than maxBytes of memory. */
    public static Bitmap getInSampleBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap.getByteCount() <= maxBytes) {
            return bitmap;
        }
        double scale = Math.sqrt((double) maxBytes / bitmap.getByteCount());
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
    }
}
