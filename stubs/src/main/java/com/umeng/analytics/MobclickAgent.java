// Stand-in for Umeng analytics (no registry serves it): events go to the log only; online parameters are not
// fetched, so getConfigParams answers "".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.d(TAG, eventId + " " + attributes + " " + value);
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
        Log.d(TAG, eventId + " " + duration);
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
