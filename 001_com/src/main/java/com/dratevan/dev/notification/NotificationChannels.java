/*
 * Registers the app's three notification channels with the system on Android 8.0 and later. Each
 * has a fixed ID, which notifications posted elsewhere must name, plus a user-visible name and an
 * importance level.
 */
package com.dratevan.dev.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Arrays;

public class NotificationChannels {
    public static final String COMMON_CHANNEL_ID = "com.dratevan.common";
    public static final String CHAT_CHANNEL_ID = "com.dratevan.chat";
    public static final String CINEMA_CHANNEL_ID = "com.dratevan.cinmea";


    /**
     * Must run before anything posts to these channel IDs. Registering an existing ID again does
     * not reset the importance a user has chosen, so repeated calls at each start change nothing
     * the user set.
     */
    public static void createChannels(Context context) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel common = new NotificationChannel(COMMON_CHANNEL_ID, "通知推送", NotificationManager.IMPORTANCE_DEFAULT);
            // Chat and cinema use high importance, which lets their notifications appear as
            // heads-up alerts; the common channel stays at default importance.
            NotificationChannel chat = new NotificationChannel(CHAT_CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel cinema = new NotificationChannel(CINEMA_CHANNEL_ID, "情侣影院", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannels(Arrays.asList(common,chat,cinema));
        }
    }}
