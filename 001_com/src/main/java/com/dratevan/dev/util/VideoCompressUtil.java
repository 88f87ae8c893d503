/*
 * Compresses a video to a destination path and tells the caller, through OnCompressCallback, which
 * file to use afterwards. compress checks both paths and the source size. It then picks
 * compressVideoHigh for sources under 20 MiB and compressVideoLow otherwise. The two helpers wrap
 * the library call with identical listeners. Each listener falls back to the source file on
 * failure, on an exception, when no progress was reported, or when the output is under 1 MiB or
 * not smaller than the source.
 */
package com.dratevan.dev.util;

import android.text.TextUtils;

import com.vincent.videocompressor.VideoCompress;

import java.io.File;

public class VideoCompressUtil {
    public static void compress(String sourcePath, String destPath,
                                OnCompressCallback onCompressCallback) {
        // Empty paths and a missing or empty source file return without calling onCompleted, so a
        // caller waiting on it gets no answer.
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            return;
        }
        long sourceFileSize = getFileSize(sourcePath);
        if (sourceFileSize <= 0) {
            return;
        }
        //小于20M 使用VideoCompress.compressVideoHigh
        if (sourceFileSize < 20 * 1024 * 1024) {
            // 20 * 1024 * 1024 is 20,971,520 bytes. A source of exactly that size goes to
            // compressLow, since the test is strictly less than.
            compressHigh(sourcePath, destPath, onCompressCallback);

        } else {
            //不小于20M 使用VideoCompress.compressVideoLow
            compressLow(sourcePath, destPath, onCompressCallback);
        }

    }

    private static void compressLow(final String sourcePath, final String destPath,
                                    final OnCompressCallback onCompressCallback) {
        // The size is read again here so the listener can compare the output with it once
        // compression finishes.
        final long sourceFileSize = getFileSize(sourcePath);
        try {
            VideoCompress.compressVideoLow(sourcePath, destPath,
                    new VideoCompress.CompressListener() {
                        // Set only by onProgress. If the library reports success without ever
                        // reporting progress, onSuccess returns the source path.
                        boolean isOnProgressCalled;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            long destFileSize = getFileSize(destPath);
                            if (isOnProgressCalled) {
                                // 1024 * 1024 is 1,048,576 bytes. Example: for a 30 MiB source, a
                                // 12 MiB output returns destPath with false, while a 0.8 MiB or 31
                                // MiB output returns sourcePath with true.
                                if (destFileSize < 1024 * 1024
                                        || destFileSize >= sourceFileSize) {
                                    //小于1M 或者不小于源文件 使用源文件
                                    onCompressCallback.onCompleted(true, sourcePath);
                                } else {
                                    //使用目标压缩文件
                                    onCompressCallback.onCompleted(false, destPath);
                                }
                            } else {
                                onCompressCallback.onCompleted(true, sourcePath);
                            }
                        }

                        @Override
                        public void onFail() {
                            // Failure still reports a usable path, the source, with true.
                            onCompressCallback.onCompleted(true, sourcePath);
                        }

                        @Override
                        public void onProgress(float percent) {
                            isOnProgressCalled = true;
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while starting compression falls back exactly as onFail does.
            e.printStackTrace();
            onCompressCallback.onCompleted(true, sourcePath);
        }
    }

    private static void compressHigh(final String sourcePath, final String destPath,
                                     final OnCompressCallback onCompressCallback) {
        final long sourceFileSize = getFileSize(sourcePath);
        try {
            // Same listener logic as compressLow; only the library method called differs.
            VideoCompress.compressVideoHigh(sourcePath, destPath,
                    new VideoCompress.CompressListener() {
                        boolean isOnProgressCalled;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            long destFileSize = getFileSize(destPath);
                            if (isOnProgressCalled) {
                                if (destFileSize < 1024 * 1024
                                        || destFileSize >= sourceFileSize) {
                                    //小于1M 或者不小于源文件 使用源文件
                                    onCompressCallback.onCompleted(true, sourcePath);
                                } else {
                                    //使用目标压缩文件
                                    onCompressCallback.onCompleted(false, destPath);
                                }
                            } else {
                                onCompressCallback.onCompleted(true, sourcePath);
                            }
                        }

                        @Override
                        public void onFail() {
                            onCompressCallback.onCompleted(true, sourcePath);
                        }

                        @Override
                        public void onProgress(float percent) {
                            isOnProgressCalled = true;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onCompressCallback.onCompleted(true, sourcePath);
        }

    }

    /**
     * File.length returns 0 for a missing file, which compress treats the same as an empty one.
     */
    private static long getFileSize(String sourcePath) {
        return new File(sourcePath).length();
    }

    /**
     * true means resultFilePath is the untouched source. false means it is destPath holding the
     * compressed output.
     */
    public interface OnCompressCallback {
        void onCompleted(boolean isUseSourceFile, String resultFilePath);
    }
}
