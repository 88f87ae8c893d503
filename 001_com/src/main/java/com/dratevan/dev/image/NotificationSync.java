package com.dratevan.dev.image;

import android.content.Context;

import com.dratevan.dev.event.RefreshMessagesEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the sync of the unread notification messages when the main page opens: it asks the
 * subscribers of RefreshMessagesEvent (the main page) to fetch them through the V2 API, save them
 * and post the unread count.
 */
public class NotificationSync {

    private NotificationSync() {
    }

    public static void start(Context context, LoveNoteApiClient.LoveNoteApiService apiService) {
        EventBus.getDefault().post(new RefreshMessagesEvent());
    }
}
