/* Stand-in for a package-mangled logger (logging.core, no library holds it): formats the message and hands it to android.util.Log. */
package logging.core;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
