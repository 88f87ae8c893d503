/*
 * Prepares a local image for upload-style use. On a three-thread pool it decodes the image
 * downsampled, rotates it by its EXIF angle, writes it to savePath and reports the result through
 * LoadCallBack. When the hd flag is set, no work is done and the original path is reported at once
 * on the caller's thread. An OutOfMemoryError during decoding resubmits the whole task. A shared,
 * synchronized map counts the remaining tries per source path.
 */
package com.dratevan.dev.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.MyLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoadImageHelper {
    private static ExecutorService normalExecutorService = Executors
            .newFixedThreadPool(3);
    private static ExecutorService hdExecutorSerice = Executors
            .newFixedThreadPool(1);
    /**
     * Maps a source path to its remaining retry count. An entry is removed on success or when the
     * count reaches zero. Requests for the same source path share one counter.
     */
    private static HashMap<String, Integer> outofMemoryMap = new HashMap<String, Integer>();

    public interface LoadCallBack {

        public void loadSuccessBack(String file);

        public void loadFailedBack(String path);
    }

    public static void saveFileToImage(final String loadPath,
                                       final String savePath, final LoadCallBack loadCallBack, boolean ishd) {
        // In hd mode the callback receives loadPath, not savePath, and nothing is written.
        if (ishd == true) {
            if (loadCallBack != null) {
                loadCallBack.loadSuccessBack(loadPath);
            }
        } else {
            final String tmpPath = savePath;
            normalExecutorService.execute(new Runnable() {

                @Override
                public void run() {
                    if (!ishd) {
                        // Clearing inJustDecodeBounds makes the decode below return pixels rather
                        // than only dimensions.
                        BitmapFactory.Options options = BitmapHelper
                                .getResizeOption(loadPath);
                        options.inJustDecodeBounds = false;
                        int tag_path = FileHelper.getExifDegree(loadPath);
                        try {
                            Bitmap tempBitmap = BitmapFactory.decodeFile(
                                    loadPath, options);

                            // A nonzero EXIF angle means the stored pixels are not upright, so
                            // they are rotated before saving.
                            if (tag_path != 0) {
                                tempBitmap = BitmapHelper.rotate(tempBitmap,
                                        tag_path);
                            }
                            BitmapHelper.SaveFile(tempBitmap, tmpPath);
                            // The bitmap is recycled once written; callers get the saved file
                            // path, never the bitmap.
                            if (tempBitmap != null && !tempBitmap.isRecycled()) {
                                tempBitmap.recycle();
                            }

                            // This runs on a pool thread, so a callback that touches UI must
                            // switch threads itself.
                            if (loadCallBack != null) {
                                loadCallBack.loadSuccessBack(tmpPath);
                            }

                            // A success clears any retry count left by earlier failed attempts.
                            synchronized (outofMemoryMap) {
                                outofMemoryMap.remove(loadPath);
                            }

                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();

                            // up to 3 attempts per path before reporting failure
                            synchronized (outofMemoryMap) {
                            if (!outofMemoryMap.containsKey(loadPath)) {
                                outofMemoryMap.put(loadPath, 3);
                            }
                            // Trace: the first OOM stores 3 and decrements it to 2, then retries;
                            // the second leaves 1 and retries; the third reaches 0 and reports
                            // failure. That makes three decode attempts in total.
                            int tempInt = outofMemoryMap.get(loadPath);
                            tempInt = tempInt - 1;
                            if (tempInt == 0) {
                                outofMemoryMap.remove(loadPath);
                                if (loadCallBack != null) {
                                    loadCallBack.loadFailedBack(tmpPath);
                                }
                            } else {
                                outofMemoryMap.put(loadPath, tempInt);
                                MyLog.e("try Again");
                                // A retry is a fresh task queued on the pool, not an inline loop,
                                // so it waits behind any other queued work.
                                saveFileToImage(loadPath, tmpPath, loadCallBack,
                                        ishd);
                            }
                            }
                        }
                    }
                }
            });
        }
    }
}
