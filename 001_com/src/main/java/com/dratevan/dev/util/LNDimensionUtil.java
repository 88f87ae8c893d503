package com.dratevan.dev.util;

import android.content.res.Resources;

/** dp to pixels with the screen's density. */
public class LNDimensionUtil {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Rounded to the nearest pixel. */
    public static int dp2pxInt(float dp) {
        return Math.round(dp2px(dp));
    }
}
