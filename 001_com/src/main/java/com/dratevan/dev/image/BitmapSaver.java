package com.dratevan.dev.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps and images as JPEG files (picked, edited, shot and shared pictures). */
public class BitmapSaver {

    /** JPEG quality of a picture that is compressed rather than kept as the original. */
    private static final int COMPRESS_QUALITY = 80;

    /** Writes the bitmap as a JPEG at path, making its folder; false when it can't be written. */
    public static boolean save(Bitmap bitmap, String path) {
        return write(bitmap, path, 100);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path);
    }

    /** Copies the image file at src to dst as a JPEG; false when src can't be decoded. */
    public static boolean saveBitmap(String src, String dst) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        return bitmap != null && save(bitmap, dst);
    }

    /** Writes the image file at src to dst as a smaller JPEG; false when src can't be decoded. */
    public static boolean compress(String src, String dst) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        return bitmap != null && write(bitmap, dst, COMPRESS_QUALITY);
    }

    private static boolean write(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
