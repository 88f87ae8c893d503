/* Stand-in for MaterialIntroView (co.mobiwise.materialintro, not served): a full-window intro overlay built from the app's layout. */
package co.mobiwise.materialintro.d;

import android.content.res.Resources;

/** Obfuscated name of the library's Utils used by callers: b(dp) = dpToPx. */
public final class b_2 {
    private b_2() {
    }

    public static int b(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
