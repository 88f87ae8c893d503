package com.torberio.fontsdk.util;

import android.util.Log;

/**
 * The font kit's log lines.
 */
public class LogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
