// Stand-in for Rongcloud IM's io.rong.common.RLog: hands the log line on to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
