/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public final class TLog {
    private TLog() {
    }

    public static void d(String format, Object... args) {
        Log.d("TuSdk", args.length == 0 ? format : String.format(format, args));
    }
}
