package com.dratevan.dev.helper;

import android.graphics.Bitmap;

import com.dratevan.dev.image.BitmapSaver;

/** Saves bitmaps to files; see BitmapSaver. */
public class BitmapHelper {

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return BitmapSaver.save(bitmap, path);
    }

    public static boolean SaveFile(Bitmap bitmap, String path) {
        return BitmapSaver.save(bitmap, path);
    }
}
