/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

/** The SDK's photo album screen is not part of the stand-in: it finishes at once with an error. */
public class TuAlbumComponent extends TuSdkComponent {
    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    public TuAlbumComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        if (delegate != null) {
            delegate.onComponentFinished(null, new Error("album not available"), null);
        }
    }
}
