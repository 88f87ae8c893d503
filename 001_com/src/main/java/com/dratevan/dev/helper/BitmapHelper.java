package com.dratevan.dev.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dratevan.dev.image.BitmapSaver;

/** Saves bitmaps to files (see BitmapSaver), scales and turns them. */
public class BitmapHelper {

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return BitmapSaver.save(bitmap, path);
    }

    public static boolean SaveFile(Bitmap bitmap, String path) {
        return BitmapSaver.save(bitmap, path);
    }

    /** The longest side a non-HD copy keeps, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Decode options for the image at path whose sample size (a power of two) brings its longest
     * side down to MAX_SIDE or less; only the bounds are read here.
     */
    public static BitmapFactory.Options getResizeOption(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return options;
    }

    /** The bitmap turned clockwise by degree; the original is recycled when a new one is made. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
