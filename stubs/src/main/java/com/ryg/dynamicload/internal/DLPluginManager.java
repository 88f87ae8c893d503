/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served; a plug-in host is not rebuilt): reads a plug-in APK's package but runs none of its code. */
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the packages of loaded plug-in APKs. Plug-in code is not loaded into this process, so starting a plug-in
 * activity answers START_RESULT_NO_CLASS for a known package and START_RESULT_NO_PKG otherwise.
 */
public class DLPluginManager {
    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_CLASS = 2;
    public static final int START_RESULT_TYPE_ERROR = 3;

    private static DLPluginManager instance;
    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context);
        }
        return instance;
    }

    /** Reads the APK's package name and first activity; null when the file is no readable APK. */
    public DLPluginPackage loadApk(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        ActivityInfo[] activities = info.activities;
        String first = activities != null && activities.length > 0 ? activities[0].name : null;
        DLPluginPackage pluginPackage = new DLPluginPackage(info.packageName, first, path);
        packages.put(info.packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    public int startPluginActivity(Context context, DLIntent intent) {
        return packages.containsKey(intent.getPluginPackage()) ? START_RESULT_NO_CLASS : START_RESULT_NO_PKG;
    }
}
