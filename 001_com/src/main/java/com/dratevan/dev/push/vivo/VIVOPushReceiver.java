/*
 * Receives vivo push SDK callbacks by extending its OpenClientPushMessageReceiver, which hands it
 * notification clicks and registration ids.
 */
package com.dratevan.dev.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String content = msg.getContent();
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

}
