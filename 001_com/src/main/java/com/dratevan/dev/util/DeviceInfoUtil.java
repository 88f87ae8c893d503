package com.dratevan.dev.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.dratevan.dev.BuildConfig;
import com.dratevan.dev.network.api.ActiveApi;
import com.dratevan.dev.network.bean.ActiveRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device: screen size, model, push vendor, installed apps, and its activation with the backend. */
public class DeviceInfoUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** Xiaomi devices take Xiaomi's push. */
    public static boolean useMiPush() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Huawei and Honor devices take Huawei's push. */
    public static boolean useHWPush() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static List<String> getInstalledAppPackages(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static boolean checkInstalledByPackageName(Context context, String packageName) {
        return AppUtil.isInstalled(context, packageName);
    }

    /** Starts the app's launcher activity; does nothing when it has none. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the package installer on the apk. */
    public static void installApp(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * The address the installer reads a downloaded apk by: from Android 7 on, where a file address
     * leaving the app throws, the app's file provider's.
     */
    public static Uri apkUri(Context context, File apk) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
    }

    /** Whether no process of this app is in the foreground. */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.startsWith(context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /** Reports this device (installation id, Android id) to the backend once the app starts. */
    public static void activateDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ActiveApi.activateDevice(new ActiveRequest(Installation.id(context), "", androidId, ""))
                .subscribe(response -> { }, Throwable::printStackTrace);
    }
}
