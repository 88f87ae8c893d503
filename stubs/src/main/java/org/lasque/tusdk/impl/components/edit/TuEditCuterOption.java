/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.edit;

public class TuEditCuterOption {
    private int ratioType;

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public int getRatioType() {
        return ratioType;
    }
}
