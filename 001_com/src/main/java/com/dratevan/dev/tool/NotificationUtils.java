/*
 * Shows, updates or removes a download notification for an App, keyed by the app's id and chosen
 * by its status code. notifi picks the activity to reopen from the type of the passed context and
 * puts the app's name, status and id into a PendingIntent. It then configures the one shared
 * builder before posting or cancelling. Only statuses 2 and 3 post a notification; the other
 * handled statuses cancel it, and status 8 also deletes the download through DownloadManager.
 */
package com.dratevan.dev.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.ui.activity.AppRecommActivity;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NotificationUtils {

  /**
   * notifi holds this object's lock from configuration through build, since every app's
   * notification is built from this one builder.
   */
  public static NotificationCompat.Builder mBuilder;

  /**
   * Created from the application context of the first context passed in; later contexts are not
   * used for it.
   */
  public static NotificationCompat.Builder getBuilder(Context context) {
    if (mBuilder == null) {
      mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
    }
    return mBuilder;
  }

  public static void notifi(Context context, App app) {
    PendingIntent pendingIntent = null;
    Intent intent = null;

    // The app id serves both as the notification id and as the PendingIntent request code, so each
    // app gets its own notification and its own pending intent.
    int notifyId = app.getId();

    if (context instanceof NewNoteActivity) {
      intent = new Intent(context, NewNoteActivity.class);
    } else if (context instanceof AppRecommActivity) {
      intent = new Intent(context, AppRecommActivity.class);
    } else if (context instanceof FaceShopActivity) {
      intent = new Intent(context, FaceShopActivity.class);
    } else if (context instanceof RongChatActivity) {
      // 友盟统计
      HashMap<String, String> kv = new HashMap<String, String>();
      kv.put("type", "从系统后台打开应用");
      MobclickAgent.onEvent(com.dratevan.dev.App.getInstance(), "6_chat_enter", kv);

      intent = new Intent(context, RongChatActivity.class);
    }

    intent.putExtra("name", app.getName());
    intent.putExtra("status", app.getStatus());
    intent.putExtra("notifyId", notifyId);
    pendingIntent =
        PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    NotificationCompat.Builder builder = getBuilder(context);
    synchronized (builder) {
      builder.setSmallIcon(R.drawable.ic_launcher);
      // Progress max is 100, so app progress is read as a percentage; for example, 40 draws the
      // bar at 40 of 100.
      builder.setContentTitle(app.getName()).setProgress(100, app.getProgress(), false)
          .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
          .setOnlyAlertOnce(true).setDeleteIntent(pendingIntent).setAutoCancel(true);
      Notification notification;
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      switch (app.getStatus()) {
        case 4: // 已取消
          notificationManager.cancel(notifyId);
          break;
        case 2: // 下载中
          builder.setContentText("已下载：" + app.getProgress() + "%");
          notification = builder.build();
          // The flag is added to the built object after build, on top of whatever flags the
          // builder produced.
          notification.flags |= Notification.FLAG_INSISTENT;
          notificationManager.notify(notifyId, notification);
          break;
        case 1: // 已安装
          notificationManager.cancel(notifyId);
          break;
        case 3: // 已暂停
          builder.setContentText("已暂停");
          notification = builder.build();
          notification.flags |= Notification.FLAG_INSISTENT;
          notificationManager.notify(notifyId, notification);
          break;
        case 7: // 下载出错
          builder.setContentText("下载出现错误");
          notificationManager.cancel(notifyId);
          break;
        case 6: // 网络错误
          builder.setContentText("网络连接错误");
          notificationManager.cancel(notifyId);
          break;
        case 8: // 已卸载
          notificationManager.cancel(notifyId);
          DownloadManager.getInstance().delete(app.getAndroid());
          break;

        default:
          break;
      }
    }
  }

}
