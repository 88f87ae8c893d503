/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.struct;

/** Clockwise rotation in degrees of each orientation. */
public enum ImageOrientation {
    Up(0), Right(90), Down(180), Left(270);

    public final int degree;

    ImageOrientation(int degree) {
        this.degree = degree;
    }
}
