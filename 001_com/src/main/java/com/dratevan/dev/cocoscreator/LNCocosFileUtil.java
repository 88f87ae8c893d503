/*
 * Fetches and unpacks the game's asset archive in app storage. downloadGameFile saves the archive
 * under the cache dir in temp_cocos, copies it to game_assets.zip in the files dir and removes the
 * temp copy; the path handed to onDownloadComplete is what unzipGameFile takes. unzipGameFile
 * extracts into the game_assets folder and reports cumulative bytes against the summed
 * uncompressed size. deleteGameFile removes the archive and the extracted folders. Results reach
 * callers only through the listeners.
 */
package com.dratevan.dev.cocoscreator;

import android.content.Context;

import com.dratevan.dev.icon.CloseUtils;
import com.dratevan.dev.util.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class LNCocosFileUtil {

    /**
     * The file name is the text after the last "/": "a/b/game.zip" gives "game.zip". With no "/",
     * the index is -1 and the whole URL is used. Exceptions while setting up the task are logged,
     * and no listener method is called.
     */
    static void downloadGameFile(final Context context, String downloadUrl, final DownloadListener listener) {
        try {
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            final String tempGameFile = context.getCacheDir().getAbsolutePath() + File.separator + "temp_cocos" + File.separator + fileName;
            // The false argument makes the path a file, not a directory. Progress is called back
            // at most 300 times, and speed is sampled every 400 ms.
            FileDownloader.getImpl().create(downloadUrl)
                    .setPath(tempGameFile, false)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            if (listener != null) {
                                listener.onDownloadProgress(soFarBytes, totalBytes);
                            }
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Full progress is reported before the copy. The copy and the temp
                            // cleanup run only when a listener is given, and the temp file is
                            // deleted even when the copy fails.
                            try {
                                int totalBytes = task.getSmallFileTotalBytes();
                                if (listener != null) {
                                    listener.onDownloadProgress(totalBytes, totalBytes);
                                    // Move the downloaded archive from the cache into the files dir
                                    String saveFile = context.getFilesDir().getAbsolutePath() + File.separator + "game_assets.zip";
                                    boolean isCopySuccess = FileUtils.copyFile(tempGameFile, saveFile);
                                    FileUtils.deleteFile(new File(tempGameFile));
                                    if (isCopySuccess) {
                                        listener.onDownloadComplete(saveFile);
                                    } else {
                                        listener.onDownloadError("COPY FILE ERROR");
                                    }
                                }
                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            if (listener != null) {
                                // A null throwable is reported as "UNKNOWN ERROR".
                                listener.onDownloadError(e != null ? e.getMessage() : "UNKNOWN ERROR");
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress maximum comes from a separate pass over the zip before streaming.
     * onUnZipProgress follows each written file and onUnZipComplete comes once at the end. Any
     * exception instead gives onUnZipError("UNZIP ERROR") and leaves the files already extracted
     * in place.
     */
    static void unzipGameFile(Context context, String zipPath, UnZipListener listener) {
        int totalZipGameFileSize = getZippedGameFileSize(zipPath);
        String gameFolder = context.getFilesDir().getAbsolutePath() + File.separator + "game_assets";
        FileInputStream fileinputstream = null;
        ZipInputStream zipinputstream = null;
        try {
            fileinputstream = new FileInputStream(zipPath);
            zipinputstream = new ZipInputStream(fileinputstream);
            ZipEntry zipEntry;
            File unzipFileDir = new File(gameFolder);
            if (!unzipFileDir.exists()) {
                unzipFileDir.mkdirs();
            }
            int totalUnzippedSize = 0;
            while ((zipEntry = zipinputstream.getNextEntry()) != null) {
                String zipEntryFileName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a separator
                    String dirName = zipEntryFileName.substring(0, zipEntryFileName.length() - 1);
                    File folder = new File(gameFolder + File.separator + dirName);
                    folder.mkdirs();
                } else {
                    File unzipFile = new File(gameFolder + File.separator + zipEntryFileName);
                    // Skip entries that would be written outside the game folder
                    if (!unzipFile.getCanonicalPath().startsWith(unzipFileDir.getCanonicalPath() + File.separator)) {
                        // Skipped entries add nothing to the progress count, so the last progress
                        // value can stay below the total.
                        continue;
                    }
                    // Create the parent folder in case no earlier directory entry did.
                    unzipFile.getParentFile().mkdirs();
                    unzipFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                    long unZippedSize = 0;
                    byte[] buffer = new byte[1024];
                    int readLen;
                    try {
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so the next getNextEntry continues from there.
                        while ((readLen = zipinputstream.read(buffer)) != -1) {
                            unZippedSize = unZippedSize + readLen;
                            fileOutputStream.write(buffer, 0, readLen);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                    // Example: entries of 300 and 700 bytes with a total of 1000 report (300,
                    // 1000), then (1000, 1000).
                    totalUnzippedSize = (int) (totalUnzippedSize + unZippedSize);
                    if (listener != null) {
                        listener.onUnZipProgress(totalUnzippedSize, totalZipGameFileSize);
                    }
                }
            }
            if (listener != null) {
                listener.onUnZipComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onUnZipError("UNZIP ERROR");
            }
        } finally {
            CloseUtils.closeAll(fileinputstream, zipinputstream);
        }
    }

    /**
     * Sums the uncompressed size recorded for every entry; an entry of unknown size adds -1. On an
     * IOException, the sum so far is returned, which may be 0. The long is cast to int, so totals
     * above Integer.MAX_VALUE wrap.
     */
    private static int getZippedGameFileSize(String zipPath) {
        long totalSize = 0;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            for (Enumeration<? extends ZipEntry> enu = zipFile.entries();enu.hasMoreElements();) {
                ZipEntry entry = enu.nextElement();
                totalSize = totalSize + entry.getSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (int) totalSize;
    }

    /**
     * Clears the extracted folder, a game_assets_temp folder and the downloaded archive, all under
     * the files dir; the temp_cocos download in the cache dir is not touched.
     */
    public static void deleteGameFile(Context context) {
        String unzipFilePath = new File(context.getFilesDir(), "game_assets").getAbsolutePath();
        FileUtils.deleteFile(unzipFilePath);

        String unzipFileTempPath = new File(context.getFilesDir(), "game_assets_temp").getAbsolutePath();
        FileUtils.deleteFile(unzipFileTempPath);

        String zipFilePath = new File(context.getFilesDir(), "game_assets.zip").getAbsolutePath();
        FileUtils.deleteFile(zipFilePath);
    }

    interface DownloadListener {
        /**
         * Byte counts; on completion the download reports (total, total) before onDownloadComplete
         * receives the copied archive path.
         */
        void onDownloadProgress(int currentValue, int maxValue);
        void onDownloadComplete(String filePath);
        void onDownloadError(String msg);
    }

    interface UnZipListener {
        /**
         * Cumulative bytes written so far, against the total from getZippedGameFileSize.
         */
        void onUnZipProgress(int currentValue, int maxValue);
        void onUnZipComplete();
        void onUnZipError(String msg);
    }
}
