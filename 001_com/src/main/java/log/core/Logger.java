package log.core;

import android.util.Log;

/**
 * Debug log lines of the reward video code, with String.format arguments.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void log(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
