package com.talnobex.allmodules.helper;

import android.util.Log;

public class LogUtils {
    public static boolean debug = true;

    public static void d(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
