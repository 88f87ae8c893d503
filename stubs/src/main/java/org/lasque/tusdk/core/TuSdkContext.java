/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core;

import android.content.Context;

public final class TuSdkContext {
    private static Context context;

    private TuSdkContext() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context context() {
        return context;
    }

    /** The app's string resource of that name, or the name itself when there is none. */
    public static String getString(String name) {
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
