/*
 * Runs the camera-permission step before face liveness detection and starts the liveness screen
 * once the permission is held. When the activity is created it asks CameraPermissionHelper to
 * check the permission. If the permission is already granted, startLivenessCheck runs at once.
 * Otherwise a request is made, and its result comes back through onRequestPermissionsResult to the
 * helper, which calls startLivenessCheck or onCameraPermissionDenied. Both of those outcomes end
 * with the fragment removing itself from its activity.
 */
package com.dratevan.dev.ui.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.common.BaseFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

@RuntimePermissions
public class CameraPermissionFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper calls requireActivity, so this call is placed here, where an activity is
        // attached. The request it sends uses code 6, and only that code is acted on when the
        // result arrives.
        CameraPermissionHelper.requestCameraPermission(this);
    }

    /**
     * Writes settings into the config held by FaceSDKManager.getInstance(). startLivenessCheck calls this before
     * launching the screen that uses it.
     */
    private void configureLiveness() {
        // Seven action types are listed here. Because of setLivenessRandom(true) below, the order
        // of this list is not necessarily the order in which actions are asked for.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.HeadDown);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadUp);
        // The config returned by the manager is edited field by field, and setFaceConfig at the
        // end stores the edited object back on the manager.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadYawValue(10);
        config.setHeadRollValue(10);
        config.setMinFaceSize(200);
        config.d(0.6f);
        config.setOcclusionValue(0.5f);
        config.setSound(true);
        config.h(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * This method is reached only through CameraPermissionHelper, after the permission was found
     * granted or was just granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startLivenessCheck() {
        configureLiveness();
        // If the fragment has lost its activity by the time the result arrives, nothing is
        // launched and the fragment is not removed.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), LNFaceLivenessExpActivity.class));
            // The fragment is removed right after launching the activity so that it does not stay
            // attached behind the liveness screen.
            dismissSelf();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraPermissionDenied() {
        ToastHelper.show("未打开应用的相机权限");
        // A denial also removes the fragment, so neither path leaves it in place.
        dismissSelf();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes other than the helper's own are ignored by the helper. The super call
        // keeps the default handling in place.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    private void dismissSelf() {
        // commit throws IllegalStateException once the activity has saved its state. The catch
        // prints the exception, and the fragment then stays attached.
        try {
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(CameraPermissionFragment.this);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupImmersionBar() {
        // Gives this screen a white status bar with dark icons and makes its layout fit the system
        // windows.
        getImmersionBar().fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
                .supportActionBar(true).keyboardEnable(true).init();
    }
}
