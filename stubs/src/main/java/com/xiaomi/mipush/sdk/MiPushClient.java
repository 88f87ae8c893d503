// Stand-in for the Xiaomi push SDK's client: there is no Mi push service on this machine, so registration is
// answered, as on a device without it, with a failed "register" command result to the app's receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
        intent.putExtra("message", new MiPushCommandMessage("register", Collections.<String>emptyList(),
                ERROR_SERVICE_UNAVAILABLE));
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
