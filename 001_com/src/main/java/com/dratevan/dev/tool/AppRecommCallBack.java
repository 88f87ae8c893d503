/*
 * Turns download callbacks for one recommended app into status and progress on its App object, and
 * most callbacks then refresh the app's notification through NotificationUtils. Status codes set
 * here are 5 waiting, 2 downloading, 3 paused, 4 cancelled, 1 installed and 7 error. Completion
 * posts a DownloadEvent and installs the apk named after the app when its package is not installed
 * yet.
 */
package com.dratevan.dev.tool;

import android.content.Context;

import com.dratevan.dev.core.DownloadException;
import com.dratevan.dev.event.DownloadErrorEvent;
import com.dratevan.dev.event.DownloadEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.util.DeviceInfoUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppRecommCallBack implements CallBack {
  private Context context;
  private App app;
  private File dir;

  public App getApp() {
    return app;
  }

  public File getDir() {
    return dir;
  }

  public AppRecommCallBack(Context context, App app,
      File dir) {
    this.context = context;
    this.app = app;
    this.dir = dir;
  }

  @Override
  public void onDownloadStart() {
    // 等待中
    app.setStatus(5);
  }

  @Override
  public void onConnected(long total, boolean isRangeSupport) {
    ToastHelper.showToast("已经在下载了");
    // 下载中
    app.setStatus(2);
    NotificationUtils.notifi(context, app);
  }

  @Override
  public void onProgress(long finished, long total, int progress) {
    app.setStatus(2);
    app.setProgress(progress);
    NotificationUtils.notifi(context, app);
  }

  @Override
  public void onComplete() {
    EventBus.getDefault().post(new DownloadEvent(app));

    // The file is expected at dir/<name>.apk. If it is missing, the status is left unchanged and
    // only the notification is refreshed.
    File file = new File(dir, app.getName() + ".apk");
    if (file.isFile() && file.exists()) {
      boolean isInstalled =
          DeviceInfoUtil.getInstalledAppPackages(context).contains(app.getPackageName());
      if (!isInstalled) {
        DeviceInfoUtil.installApp(context, file);
        // 已安装
        app.setStatus(1);
      } else {
        // When the package is already installed, the method returns without refreshing the
        // notification.
        return;
      }
    }
    NotificationUtils.notifi(context, app);
  }

  @Override
  public void onDownloadPause() {
    // 已暂停
    app.setStatus(3);
    NotificationUtils.notifi(context, app);
  }

  @Override
  public void onDownloadCancel() {
    // 已取消
    app.setStatus(4);
    NotificationUtils.notifi(context, app);
  }

  @Override
  public void onFailure(DownloadException error) {
    // 下载出错
    app.setStatus(7);
    // No notification refresh happens here; the error goes out only through the event bus and the
    // stack trace.
    EventBus.getDefault().post(new DownloadErrorEvent(app));
    error.printStackTrace();
  }

}
