/*
 * Shows the SDK camera as a modal screen and sends capture events to the delegate given at
 * construction. Filters, saving to the album, long-press capture and face detection are switched
 * on.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;

import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraComponent extends BaseComponent {

    public TuCameraFragment.TuCameraFragmentDelegate delegate;
    public CameraComponent(TuCameraFragment.TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;

    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        // Returns without opening anything when the helper returns true for a device without a
        // usable camera.
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;
        // 调用快速拍摄接口    快速拍摄图片
        TuCameraOption option = new TuCameraOption();
        option.setSaveToAlbum(true);
        option.setEnableFilters(true);
        option.setShowFilterDefault(true);
        option.setEnableFilterConfig(true);
        option.setSaveLastFilter(true);
        option.setAutoSelectGroupDefaultFilter(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setEnableLongTouchCapture(true);
        // 设置相机预览界面可预览的人脸
        option.enableFaceDetection = true;
        TuCameraFragment fragment = option.fragment();
        fragment.setDelegate(delegate);
        // The helper goes into the inherited field, so each call replaces the previous call's
        // helper; it dismisses itself when the fragment completes.
        componentHelper = new TuSdkHelperComponent(activity);
        componentHelper.setAutoDismissWhenCompleted(true);
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

}
