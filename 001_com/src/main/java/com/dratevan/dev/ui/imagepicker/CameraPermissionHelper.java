package com.dratevan.dev.ui.imagepicker;

import android.Manifest;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    /**
     * Used for both the request and its result. onCameraPermissionResult ignores any other code.
     */
    private static final int CAMERA_REQUEST_CODE = 6;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private CameraPermissionHelper(){

    }

    /** Starts the liveness check if the camera permission is granted, otherwise requests it. */
    static void requestCameraPermission(@NonNull CameraPermissionFragment fragment) {
        // If already granted, startLivenessCheck runs right away with no permission callback.
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), CAMERA_PERMISSIONS)) {
            // Permission has already been granted
            fragment.startLivenessCheck();
        } else {
            // Permission is missing
            fragment.requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    /** Callback received when a permissions request has been completed. */
    static void onCameraPermissionResult(@NonNull CameraPermissionFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Any result other than all permissions granted goes to onCameraPermissionDenied.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.startLivenessCheck();
            } else {
                fragment.onCameraPermissionDenied();
            }
        }
    }
}
