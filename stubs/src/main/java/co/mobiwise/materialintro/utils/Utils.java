/* Stand-in for MaterialIntroView (co.mobiwise.materialintro, not served): a full-window intro overlay built from the app's layout. */
package co.mobiwise.materialintro.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
