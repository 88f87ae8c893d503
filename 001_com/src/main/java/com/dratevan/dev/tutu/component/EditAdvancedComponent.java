/*
 * Runs a two-step flow: first the SDK's multi-select album picker, then the full editor on the
 * picked image. The picker's result arrives in an anonymous delegate that forwards it to
 * openEditAdvanced. Only the editor's outcome reaches the delegate given at construction.
 * componentHelper is created before the picker opens because openEditAdvanced needs its activity
 * when no fragment comes back.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class EditAdvancedComponent extends BaseComponent {

    private TuSdkComponent.TuSdkComponentDelegate delegate;
    public EditAdvancedComponent(TuSdkComponent.TuSdkComponentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        componentHelper = new TuSdkHelperComponent(activity);
        TuSdkGeeV1.albumMultipleCommponent(activity,
                new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        openEditAdvanced(result, error, lastFragment);
                    }
                }
        ).showComponent();
    }

    private void openEditAdvanced(TuSdkResult result, Error error, TuFragment lastFragment) {
        // A cancelled or failed pick ends the flow here: nothing is shown and the outer delegate
        // is not called.
        if (result == null || error != null) return;
        TuEditComponent editCommponent;
        // With no last fragment the editor opens from the helper's activity; otherwise it opens
        // from the picker's fragment.
        if (lastFragment == null) {
            editCommponent = TuSdkGeeV1.editCommponent(componentHelper.activity(), delegate);
        } else {
            editCommponent = TuSdkGeeV1.editCommponent(lastFragment, delegate);
        }
        editCommponent
                .setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }
}
