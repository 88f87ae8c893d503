package com.dratevan.dev.ui.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.idl.face.platform.b_2;
import com.baidu.idl.face.platform.d_2;
import com.baidu.idl.face.platform.m;
import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.ui.common.BaseFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that checks camera permission, starts the liveness screen, and removes itself after
 * either outcome.
 */
@RuntimePermissions
public class CameraPermissionFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, so a recreated fragment checks again.
        CameraPermissionHelper.requestCameraPermission(this);
    }

    /**
     * Writes settings into the config held by d_2.a(). startLivenessCheck calls this before
     * launching the screen that uses it.
     */
    private void configureLiveness() {
        List<m> livenessList = new ArrayList<>();
        livenessList.add(m.Eye);
        livenessList.add(m.HeadDown);
        livenessList.add(m.HeadLeft);
        livenessList.add(m.HeadRight);
        livenessList.add(m.HeadLeftOrRight);
        livenessList.add(m.Mouth);
        livenessList.add(m.HeadUp);
        b_2 config = d_2.a().c();
        config.a(livenessList);
        config.c(true);
        config.b(0.5f);
        config.a(40f);
        config.d(400);
        config.a(10);
        config.c(10);
        config.b(10);
        config.e(200);
        config.d(0.6f);
        config.c(0.5f);
        config.a(true);
        config.h(2);
        d_2.a().a(config);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void startLivenessCheck() {
        configureLiveness();
        // Without an activity nothing starts and the fragment is not removed.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), LNFaceLivenessExpActivity.class));
            dismissSelf();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraPermissionDenied() {
        ToastHelper.show("未打开应用的相机权限");
        dismissSelf();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the helper, which ignores other request codes.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    private void dismissSelf() {
        try {
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(CameraPermissionFragment.this);
                // commit throws once state is saved. The catch logs it instead, so both callers
                // still return normally.
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().g(true).b(true).a(R.color.white)
                .e(true).d(true).f();
    }
}
