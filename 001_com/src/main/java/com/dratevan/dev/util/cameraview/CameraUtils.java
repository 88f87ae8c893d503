/*
 * Decodes image byte arrays into Bitmaps, reading the EXIF orientation to rotate the result and,
 * when needed, mirror it. When a size limit is given, it decodes twice: first for bounds only,
 * then with a power-of-two sample size from computeSampleSize. The asynchronous decodeBitmap
 * overloads hand the work to WorkerHandler.run and post the Bitmap back through a Handler created
 * on the calling thread. decodeBitmapActually takes the mirror flag from its caller and maps only
 * the three pure rotations. The three-argument decodeBitmap derives both rotation and mirroring
 * from the EXIF orientation, including its flip variants.
 */
package com.dratevan.dev.util.cameraview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import androidx.annotation.UiThread;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraUtils {
    public static boolean hasCameras(Context context) {
        final PackageManager pm = context.getPackageManager();
        // True if either a back or a front camera feature is declared.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public interface BitmapCallback {
        @UiThread void onBitmapReady(Bitmap bitmap);
    }

    public static void decodeBitmap(final byte[] source, final boolean needsFlip, final BitmapCallback callback) {
        // MAX_VALUE limits select the full-size branch, so no downsampling happens.
        decodeBitmap(source, Integer.MAX_VALUE, Integer.MAX_VALUE, needsFlip, callback);
    }

    public static void decodeBitmap(final byte[] source, final int maxWidth, final int maxHeight, final boolean needsFlip, final BitmapCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread the callback expects.
        final Handler ui = new Handler();
        WorkerHandler.run(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmapActually(source, maxWidth, maxHeight, needsFlip);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }
    static Bitmap decodeBitmapActually(byte[] source, int maxWidth, int maxHeight, boolean needsFlip) {
        InputStream inputStream = null;
        int rotation = 0;
        // Zero or negative limits are treated as unlimited.
        if (maxWidth <= 0) maxWidth = Integer.MAX_VALUE;
        if (maxHeight <= 0) maxHeight = Integer.MAX_VALUE;
        try {
            inputStream = new ByteArrayInputStream(source);
            final ExifInterface exif = new ExifInterface(inputStream);
            // The tag defaults to normal when absent, and any exception while reading EXIF leaves
            // rotation at 0 while decoding continues.
            final int orientation = Integer.valueOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                }catch (Exception e){}
            }
        }
        Bitmap bitmap;
        if(maxWidth == Integer.MAX_VALUE && maxHeight == Integer.MAX_VALUE){
            bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
        }else{
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight; no pixels are allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(source, 0, source.length, o);
            int width = o.outHeight;
            int height = o.outWidth;
            if (rotation % 180 != 0) {
                width = o.outWidth;
                height = o.outHeight;
            }
            o.inSampleSize = computeSampleSize(height, width, maxWidth, maxHeight);
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, o);
        }
        // If building the transformed copy throws, for example on out-of-memory, the untransformed
        // bitmap is returned.
        if (rotation != 0 || needsFlip) {
            try {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                if (needsFlip) matrix.postScale(-1, 1);
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Bitmap original = bitmap;
                bitmap = result;
                // The matrix here is never the identity, so createBitmap yields a new bitmap and
                // the decoded original can be recycled.
                original.recycle();
                return result;
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Mirroring comes from EXIF here: ORIENTATION_TRANSPOSE gives rotation 90 plus a flip,
     * FLIP_VERTICAL gives 180 plus a flip, and FLIP_HORIZONTAL gives a flip alone.
     */
    static Bitmap decodeBitmap(byte[] source, int maxWidth, int maxHeight) {
        InputStream inputStream = null;
        int rotation = 0;
        boolean needsFlip = false;
        if (maxWidth <= 0) maxWidth = Integer.MAX_VALUE;
        if (maxHeight <= 0) maxHeight = Integer.MAX_VALUE;

        // Only IOException is caught, so other exceptions raised while reading EXIF reach the
        // caller.
        try {
            inputStream = new ByteArrayInputStream(source);
            ExifInterface exif = new ExifInterface(inputStream);
            Integer orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 90;
                    break;

                default:
                    rotation = 0;
            }

            needsFlip = orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL ||
                    orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ||
                    orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                    orientation == ExifInterface.ORIENTATION_TRANSVERSE;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {}
            }
        }

        Bitmap bitmap = null;
        if (maxWidth == Integer.MAX_VALUE && maxHeight == Integer.MAX_VALUE) {
            bitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(source, 0, source.length, o);
            int width = o.outHeight;
            int height = o.outWidth;
            if (rotation % 180 != 0) {
                width = o.outWidth;
                height = o.outHeight;
            }
            o.inSampleSize = computeSampleSize(height, width, maxWidth, maxHeight);
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, o);
        }

        // The rotation is applied first, then the mirror in output space
        if (rotation != 0 || needsFlip) {
            try {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                if (needsFlip) matrix.postScale(-1, 1);
                // On success, bitmap is swapped for the transformed copy and reaches the single
                // return below.
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                Bitmap original = bitmap;
                bitmap = result;
                original.recycle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Doubles the factor while either scaled side is still at or above its limit, so the result
     * ends strictly below both. Example: 4000 by 3000 with limits of 1000: 4000 needs factors 2, 4
     * and then 8, since 1000 is still not below 1000, and 3000/8 = 375, so 8 is returned. An image
     * within both limits gets 1.
     */
    private static int computeSampleSize(int height, int width, int maxHeight, int maxWidth) {
        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            while ((height / inSampleSize) >= maxHeight || (width / inSampleSize) >= maxWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;

    }
}
