package com.dratevan.dev.ui.home;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.dratevan.dev.icon.CloseUtils;

/**
 * 默认背景视频
 */
public class DefaultBackgroundVideos {

    /**
     * 默认视频名称
     */
    private static final String DEFAULT_BG_FILE_NAME="ln_default_bg.mp4";

    /**
     * 新的默认视频名称
     */
    private static final String DEFAULT_NEW_BG_FILE_NAME="ln_default_new_bg.mp4";


    /**
     * 复制默认的视频到本地 并获取URL
     */
    public static  String copyDefaultBgAndGetUrl(Context context){
       return copyAssetToFiles(context,DEFAULT_BG_FILE_NAME);
    }

    /**
     * 获取默认视频的本地URL
     */
    public static  String getDefaultBgUrl(Context context){
        return buildFileUrl(context,DEFAULT_BG_FILE_NAME);
    }

    /**
     * 新的默认视频的本地URL
     */
    public static String getDefaultNewBgUrl(Context context) {
        return buildFileUrl(context, DEFAULT_NEW_BG_FILE_NAME);
    }

    private static String buildFileUrl(Context context, String defaultNewBgFileName) {
        File file = new File(context.getFilesDir(), defaultNewBgFileName);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * 新的默认视频本地化 并获取URL
     */
    public static String copyDefaultNewBgAndGetUrl(Context context) {
        return copyAssetToFiles(context, DEFAULT_NEW_BG_FILE_NAME);
    }

    public static boolean hasDefaultBg(Context context) {
        return fileExists(context, DEFAULT_BG_FILE_NAME);
    }

    public static boolean hasDefaultNewBg(Context context) {
        return fileExists(context, DEFAULT_NEW_BG_FILE_NAME);
    }

    private static boolean fileExists(Context context, String defaultNewBgFileName) {
        File file = new File(context.getFilesDir(), defaultNewBgFileName);
        return file.exists();
    }

    private static String copyAssetToFiles(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // An existing file is reused as is, so repeated calls copy the asset at most once.
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(fileName);
                fos = new FileOutputStream(file);
                int len = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, and only the len bytes actually read are
                // written from the 1024-byte buffer each pass.
                while ((len = is.read(buffer)) > -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The output stream is closed before the delete, and the partly written file is
                // then removed so the next call tries the copy again.
                CloseUtils.closeAll(fos);
                file.delete();
            } finally {
                CloseUtils.closeAll(is);
                CloseUtils.closeAll(fos);
            }
        }
        // This URL is returned in every case: when the copy ran, when it was skipped, and when it
        // failed and the file was deleted.
        return "file://" + file.getAbsolutePath();
    }




}
