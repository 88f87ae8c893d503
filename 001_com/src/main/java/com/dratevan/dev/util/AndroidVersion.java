package com.dratevan.dev.util;

import android.os.Build;

/** Checks of the platform version the app runs on. */
public class AndroidVersion {

    public static boolean isBeforeHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombOrHigher() {
        return !isBeforeHoneycomb();
    }

    public static boolean isBeforeIceCreamSandwich() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isLollipopHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
