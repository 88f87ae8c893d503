// Stand-in for Rongcloud push's receiver: a broadcast with the extras "objectName" and "pushContent" (and "clicked")
// is handed to the app's subclass as an arrived or a clicked notification.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public abstract boolean onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType type, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra("objectName"), intent.getStringExtra("pushContent"));
        if (intent.getBooleanExtra("clicked", false)) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        } else {
            onNotificationMessageArrived(context, PushType.RONG, message);
        }
    }
}
