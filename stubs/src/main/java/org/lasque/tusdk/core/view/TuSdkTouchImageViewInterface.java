/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.view;

import android.graphics.RectF;

import org.lasque.tusdk.core.struct.ImageOrientation;

public interface TuSdkTouchImageViewInterface {
    boolean isInAnimation();

    /** The shown part of the image, as fractions of its width and height. */
    RectF getZoomedRect();

    ImageOrientation getImageOrientation();
}
