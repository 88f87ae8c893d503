/*
 * Opens the SDK's album picker on the given activity and hands the picked result to the delegate
 * given at construction; the picker closes itself once it completes.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class AlbumComponent extends BaseComponent {

    public TuSdkComponent.TuSdkComponentDelegate delegate;
    public AlbumComponent(TuSdkComponent.TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        TuSdkGeeV1.albumCommponent(activity,delegate).setAutoDismissWhenCompleted(true).showComponent();
    }
}
