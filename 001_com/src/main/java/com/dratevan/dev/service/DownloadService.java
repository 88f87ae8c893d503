/*
 * Starts APK downloads for recommended apps through the shared DownloadManager, saving into
 * GlobalInfo.appPath and passing results to an AppRecommCallBack.
 */
package com.dratevan.dev.service;

import android.content.Context;

import com.dratevan.dev.business.IDownloadListener;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.tool.AppRecommCallBack;
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;

public class DownloadService implements IDownloadListener {
    private static DownloadService mDownloadService;
    private final File appDir;
    public DownloadService() {
        File f = new File(GlobalInfo.appPath);
        appDir = f;
    }

    /**
     * Creates the shared instance lazily, checking again inside the lock so two first callers
     * build only one.
     */
    public static DownloadService getDownloadService() {
        if (mDownloadService == null) {
            synchronized (DownloadService.class) {
                if (mDownloadService == null) {
                    mDownloadService = new DownloadService();
                }
            }
        }
        return mDownloadService;
    }

    @Override
    public void download(Context context, App app) {
        // The file is named after the app, e.g. Foo becomes Foo.apk, and is fetched from the
        // getAndroid URL into appDir.
        DownloadManager.getInstance().download(app.getName() + ".apk", app.getAndroid(), appDir, new AppRecommCallBack(context, app, appDir));
    }
}
