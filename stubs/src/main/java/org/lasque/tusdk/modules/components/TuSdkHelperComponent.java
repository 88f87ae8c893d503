/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.content.Intent;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;

public class TuSdkHelperComponent {
    private final Activity activity;
    private boolean autoDismissWhenCompleted;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
        TuSdkContext.init(activity);
    }

    public Activity activity() {
        return activity;
    }

    public void setAutoDismissWhenCompleted(boolean autoDismiss) {
        autoDismissWhenCompleted = autoDismiss;
    }

    /** Opens the fragment in its own activity. */
    public void presentModalNavigationActivity(TuFragment fragment) {
        presentModalNavigationActivity(fragment, false);
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean filpAction) {
        TuFragmentActivity.setPending(fragment);
        activity.startActivity(new Intent(activity, TuFragmentActivity.class));
    }
}
