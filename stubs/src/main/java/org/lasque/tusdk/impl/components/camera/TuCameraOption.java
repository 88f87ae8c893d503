/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public boolean enableFaceDetection;

    public void setSaveToAlbum(boolean value) {
    }

    public void setEnableFilters(boolean value) {
    }

    public void setShowFilterDefault(boolean value) {
    }

    public void setEnableFilterConfig(boolean value) {
    }

    public void setSaveLastFilter(boolean value) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean value) {
    }

    public void setEnableFiltersHistory(boolean value) {
    }

    public void setEnableOnlineFilter(boolean value) {
    }

    public void setEnableLongTouchCapture(boolean value) {
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
