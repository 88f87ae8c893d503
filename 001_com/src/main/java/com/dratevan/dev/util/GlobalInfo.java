package com.dratevan.dev.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide values: the screen's size and dp factor (set by getInstance(activity)), the folders the app
 * keeps its files in (set by initialize), date formats, the theme and limits.
 */
public class GlobalInfo {

    public static final SimpleDateFormat middleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat longformat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** Joins a user name's prefix and suffix. */
    public static final String PreSuffPoint = "·";
    /** Most photos one note takes. */
    public static final int MaxUploadSize = 9;

    /** Pixels per dp of the screen last measured. */
    public static float PxtoDp = 1f;
    public static int mTheme;

    public static String appPath;
    public static String imagePath;
    public static String avatarPath;
    public static String VideoPath;
    public static String AudioPath;
    public static String tmpPath;
    public static String pluginPath;
    public static String savePath;
    public static String logPath;
    public static String facePath;
    public static String draftPath;
    public static String photoPath;
    public static String downloadPath;
    public static String cameraPath;

    static {
        setAppPath(new File(Environment.getExternalStorageDirectory(), "dratevan"));
    }

    private static GlobalInfo instance;

    public float deviceWidth;
    public float deviceHeight;
    public float density;
    public boolean homeLockState;

    /** The one instance, with the screen size and dp factor measured again from the activity. */
    public static GlobalInfo getInstance(Activity activity) {
        if (instance == null) {
            instance = new GlobalInfo();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        instance.deviceWidth = metrics.widthPixels;
        instance.deviceHeight = metrics.heightPixels;
        instance.density = metrics.density;
        PxtoDp = metrics.density;
        return instance;
    }

    /** Puts the app's folders under its own external files folder (its files folder when there is none) and makes them. */
    public static void initialize(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        setAppPath(base);
        for (String path : new String[]{imagePath, avatarPath, VideoPath, AudioPath, tmpPath, pluginPath,
                savePath, logPath, facePath, draftPath, photoPath, downloadPath, cameraPath}) {
            new File(path).mkdirs();
        }
        PxtoDp = context.getResources().getDisplayMetrics().density;
    }

    private static void setAppPath(File base) {
        appPath = base.getAbsolutePath() + "/";
        imagePath = appPath + "image/";
        avatarPath = appPath + "avatar/";
        VideoPath = appPath + "video/";
        AudioPath = appPath + "audio/";
        tmpPath = appPath + "tmp/";
        pluginPath = appPath + "plugin/";
        savePath = appPath + "save/";
        logPath = appPath + "log/";
        facePath = appPath + "face/";
        draftPath = appPath + "draft/";
        photoPath = appPath + "photo/";
        downloadPath = appPath + "download/";
        cameraPath = appPath + "camera/";
    }

    /** The text a user sends to invite their partner with their invitation code. */
    public static String invitationText(String code) {
        return "快来和我一起用恋爱记记录我们的点滴吧！下载后填写我的邀请码：" + code;
    }
}
