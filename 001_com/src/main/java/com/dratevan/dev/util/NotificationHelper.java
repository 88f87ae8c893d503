/*
 * Builds and posts the app's notifications for chat messages, activity and system notices, alarm
 * reminders, film invites and download progress. The chat and activity paths first read the user's
 * stored notify settings, and they return without posting when the settings or their notify set
 * are missing or notify is 0. setVibrate then adds vibration and sound from that same set. Most
 * paths pass the builder to getNotification for auto-cancel and a green light blink. Each kind
 * posts under its own fixed id, so a newer one replaces the older, and the cancel methods remove
 * it by that id.
 */
package com.dratevan.dev.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.net.http.HttpDownload;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.service.PushReceiver;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.RongChatActivity;

import java.util.HashMap;

public class NotificationHelper {

    /**
     * Each id doubles as the PendingIntent request code of its notification, so different kinds
     * keep separate pending intents even when they open the same activity.
     */
    public static final int NotifyId = 0;
    public static final int AiyaNotifyId = 1;
    public static final int MsgNotifyId = 2;
    public static final int NormalFontId = 200;
    public static final int CinemaNotifyId = 200;
    public static final int NormalAppId = 10;
    public static final int WakeupId = 101;
    public static final int BirthId = 102;
    public static final int FeedBackId = 103;
    public static final int AnnId = 104;


    public static void showHxMsgNotification(Context context, String content, String title) {

        // While the main process is in the foreground nothing is posted or tracked; the settings
        // checks below run only for messages that arrive in the background.
        if (App.isMainProcessForeground()) {
            return;
        }
        AppPreferences persistence = App.getInstance().getPersistence();
        if (persistence.getUserSettings() == null) {
            // do not show the notification in the situation that the settings are not ready
            return;
        }
        UserModular.UserSettingInfo userSettingInfo = persistence.getUserSettings();
        if (userSettingInfo == null) {
            return;
        }
        UserModular.UserSettingInfo.NotifySet taNotify = userSettingInfo.getTaNotify();
        if (taNotify == null) {
            return;
        }
        //关闭通知后不再通知
        if (taNotify.getNotify() == 0) {
            return;
        }

        // The chat-entry event is recorded when the notification is posted, before any tap, with a
        // type value saying the app was opened from the system background.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("type", "从系统后台打开应用");
        EventTracker.instance.track("6_chat_enter", properties);

        // The intent carries no extras, so a tap just opens the chat screen; request code
        // MsgNotifyId with FLAG_UPDATE_CURRENT reuses one pending intent for every chat
        // notification.
        Intent intent = new Intent(context, RongChatActivity.class);

        // 设置通知（点击后消失）
        PendingIntent pendingIntent = PendingIntent.getActivity(context, MsgNotifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 可以在不同渠道弹出不同类型的消息通知
        // Hx 聊天消息 用户聊天通道
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.dratevan.chat")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent);

        // Vibration and sound must be set on the builder before getNotification builds it, or they
        // are not part of the posted notification.
        setVibrate(context, mBuilder, taNotify);
        Notification notification = getNotification(mBuilder);
        // The fixed MsgNotifyId means at most one chat notification is shown, each new message
        // replacing the last; disableHXMsgNotification removes it by the same id.
        manager.notify(MsgNotifyId, notification);
    }

    public static void disableHXMsgNotification() {
        NotificationManager manager = (NotificationManager) App.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(MsgNotifyId);
    }

    /**
     * Uses the same settings gate as the chat path, but with no foreground check and no tracking;
     * the url and title travel as extras to MainActivity on tap.
     */
    public static void showActivityNotification(
            Context context, String url, String content, String title) {

        UserModular.UserSettingInfo userSettingInfo = App.getInstance().getPersistence().getUserSettings();
        if (userSettingInfo == null) {
            return;
        }
        UserModular.UserSettingInfo.NotifySet taNotify = userSettingInfo.getTaNotify();
        if (taNotify == null) {
            return;
        }
        //关闭通知后不再通知
        if (taNotify.getNotify() == 0) {
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the request code and intent stay the same, FLAG_UPDATE_CURRENT rewrites the
        // extras of the one shared pending intent, so a tap carries the url of the latest notice.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NotifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 通知类型
        // Common 一般消息 如 运营活动通知等
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "com.dratevan.common")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent);

        setVibrate(context, mBuilder, taNotify);
        Notification notification = getNotification(mBuilder);
        manager.notify(NotifyId, notification);
    }

    /** The reminder an alarm raises (title and content from its bundle); it opens the main page. */
    public static void showWakupNotification(Context context, Bundle bundle) {
        // No settings gate applies here; a null bundle leaves the title and text null, and the tap
        // opens MainActivity with no extras.
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, WakeupId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.dratevan.common")
                .setContentTitle(bundle != null ? bundle.getString("title") : null)
                .setContentText(bundle != null ? bundle.getString("content") : null)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(WakeupId, getNotification(builder));
    }

    /**
     * A system message of the given type pushed by the server; tapping it opens its url in the
     * main page. Each type keeps one notification, the newest replacing the one before.
     */
    public static void showActivitySystemNotification(Context context, int type, String content, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("url", url);
        // The same sum serves as request code and notification id, so type 2 gives 106; the title
        // is the app name, not text from the server.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AnnId + type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.dratevan.common")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(AnnId + type, getNotification(builder));
    }

    /**
     * Invites the user to watch a film together, and a tap opens the chat screen with the film
     * title and url as extras. It sets auto-cancel and maximum priority on the builder itself
     * instead of using getNotification, and any failure is printed and swallowed, so callers get
     * no exception.
     */
    public static void showCinemaNotification(Context context, String filmTitle, String filmUrl) {
        try {
            Intent intent = new Intent(context, RongChatActivity.class);
            intent.putExtra("film_dlna_title", filmTitle);
            intent.putExtra("film_dlna_url", filmUrl);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, CinemaNotifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new NotificationCompat.Builder(context, "com.dratevan.cinmea")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("恋爱记")
                    .setContentText("点此和TA一起线上同步看电影")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.notify(CinemaNotifyId, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress of an app download under its notify ID; a tap pauses or resumes it through PushReceiver.
     * Once the download is complete, cancelled or failed, its notification is removed.
     */
    public static void showAppDownloadNotification(Context context, HttpDownload download) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        int id = download.getNotifyId();
        // Status values from COMPLETE upward count as finished; every lower status must be a valid
        // index into HttpDownload.STATUSES, which supplies the content text below.
        if (download.getStatus() >= HttpDownload.COMPLETE) {
            manager.cancel(id);
            return;
        }
        // A tap broadcasts to PushReceiver with the PauseDownload operation and this notify id;
        // using the id as request code keeps one pending intent per download.
        Intent intent = new Intent(PushReceiver.AppDownloadAction).setClass(context, PushReceiver.class)
                .putExtra("operation", PushReceiver.PauseDownload).putExtra("id", id);
        Object app = download.getTag();
        // setProgress with max 100 treats getProgress as a percentage on a determinate bar, and
        // setOngoing stops the user from swiping the notification away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.dratevan.download")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(app instanceof com.dratevan.dev.persistence.bean.App
                        ? ((com.dratevan.dev.persistence.bean.App) app).getName() : download.getFileName())
                .setContentText(HttpDownload.STATUSES[download.getStatus()])
                .setProgress(100, download.getProgress(), false)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
    }

    /**
     * Removes the film invite by CinemaNotifyId, swallowing any failure like the method that posts
     * it.
     */
    public static void cancelCinemaNotification(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(CinemaNotifyId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits the built Notification's public fields directly: FLAG_AUTO_CANCEL drops it on tap, and
     * FLAG_SHOW_LIGHTS with ledARGB blinks a green light 300 ms on and 1000 ms off where the
     * device uses these fields.
     */
    private static Notification getNotification(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    /**
     * Changes the builder in place, adding vibration when notify_vib is 1 and sound when
     * notify_sound is 1 and the ringer is not silent. A non-empty sound_uri is parsed and used;
     * otherwise the system default notification tone is set.
     */
    public static void setVibrate(Context context, NotificationCompat.Builder mBuilder, UserModular.UserSettingInfo.NotifySet notifySet) {
        if (notifySet.getNotify_vib() == 1) {
            mBuilder.setVibrate(VibratorHelper.NotifyPattern);
        }
        if (notifySet.getNotify_sound() == 1) {
            final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            boolean isSilent = (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
            if (!isSilent) {
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(!TextUtils.isEmpty(notifySet.getSound_uri()) ? Uri.parse(notifySet.getSound_uri()) : defaultSoundUri);
            }
        }
    }
}
