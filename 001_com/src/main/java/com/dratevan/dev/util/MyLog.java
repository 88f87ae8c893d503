package com.dratevan.dev.util;

import android.util.Log;

/** The app's one-argument logger: every line under the tag "LoveNote". */
public class MyLog {
    private static final String TAG = "LoveNote";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
