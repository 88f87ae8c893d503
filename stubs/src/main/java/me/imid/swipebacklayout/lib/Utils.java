/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served): dragging from the left edge slides the activity away and finishes it. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public final class Utils {
    private Utils() {
    }

    /** Lets the activity beneath show while this one slides away. */
    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
