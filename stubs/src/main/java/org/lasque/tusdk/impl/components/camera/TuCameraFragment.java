/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.impl.activity.TuFragment;

/** The SDK camera screen: with no camera engine it shows nothing and captures nothing. */
public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
    }

    private TuCameraFragmentDelegate delegate;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }
}
