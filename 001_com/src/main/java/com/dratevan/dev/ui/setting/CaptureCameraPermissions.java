/*
 * Runs CaptureActivity.startScanner only once the camera permission is held.
 * requestCameraPermission starts it at once if the permission is already granted, or else asks the
 * system with request code 1. The activity must then pass its permission result to
 * onRequestPermissionsResult, which starts the scanner or calls onCameraPermissionDenied.
 */
package com.dratevan.dev.ui.setting;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CaptureCameraPermissions {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final int REQUEST_CAMERA = 1;

    private CaptureCameraPermissions() {
    }

    static void requestCameraPermission(@NonNull CaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.startScanner();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void onRequestPermissionsResult(@NonNull CaptureActivity target, int requestCode,
                                           int[] grantResults) {
        // Results for any other request code fall through untouched, so the code passed to
        // requestPermissions and the one checked here must stay the same constant.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScanner();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
        }
    }
}
