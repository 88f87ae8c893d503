/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;

/** No filter engine: images come back unfiltered. */
public class FilterManager {
    private static final FilterManager SHARED = new FilterManager();

    public static FilterManager shared() {
        return SHARED;
    }

    public Bitmap process(Bitmap image, String filterCode) {
        return image;
    }
}
