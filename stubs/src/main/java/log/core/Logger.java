/* Stand-in for a package-mangled logger (log.core, no library holds it): formats the message and hands it to android.util.Log. */
package log.core;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
