/*
 * Keeps a background thread that broadcasts the update-all action intent every five seconds while
 * the service lives. onCreate starts the thread and onDestroy interrupts it. onStartCommand
 * returns START_STICKY, so the system may recreate the service after killing it, and onBind
 * returns null, so clients cannot bind.
 */
package com.dratevan.dev.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class WidgetService extends Service {


  private static final String TAG = "ExampleAppWidgetService"; // 定义LOG标签
  /**
   * Value is in milliseconds, as passed to Thread.sleep.
   */
  private static final int UPDATE_TIME = 5000; // 定义更新时间
  private final String ACTION_UPDATE_ALL = "com.skywang.widget.UPDATE_ALL"; // 定义更新Action
  private UpdateThread mUpdateThread;
  private Context mContext;
  private int count = 0;

  @Override
  public void onCreate() {
    mContext = getApplicationContext();
    // 创建并启动线程
    mUpdateThread = new UpdateThread();
    mUpdateThread.start();
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    // 中断线程
    if (mUpdateThread != null) {
      // Interrupting breaks the thread out of sleep with InterruptedException, which ends its
      // loop.
      mUpdateThread.interrupt();
    }
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "onStartCommand");
    super.onStartCommand(intent, flags, startId);
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  private class UpdateThread extends Thread {

    public UpdateThread() {
      super();
    }

    @Override
    public void run() {
      super.run();
      try {
        count = 0;
        // Only an interrupt during sleep leaves this loop.
        while (true) {
          count++;
          Intent updateIntent = new Intent(ACTION_UPDATE_ALL);
          mContext.sendBroadcast(updateIntent);
          Thread.sleep(UPDATE_TIME);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
