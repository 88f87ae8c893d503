// Stand-in for TalkingData game analytics (no registry serves it): events go to the log only.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init " + channel);
    }

    public static void onEvent(String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(String eventId, Map<String, ?> data) {
        Log.d(TAG, eventId + " " + data);
    }
}
