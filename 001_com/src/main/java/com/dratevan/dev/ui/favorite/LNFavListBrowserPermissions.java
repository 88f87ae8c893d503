/*
 * Guards LNFavListBrowserActivity's screen capture behind the storage write permission.
 * startScreenCaptureWithPermissionCheck runs the capture at once when the permission is held;
 * otherwise it asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult, which then either starts the capture or calls
 * onStoragePermissionDenied.
 */
package com.dratevan.dev.ui.favorite;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LNFavListBrowserPermissions {

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 8;

    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LNFavListBrowserPermissions() {
    }

    static void startScreenCaptureWithPermissionCheck(
            @NonNull LNFavListBrowserActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startScreenCapture();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    static void onRequestPermissionsResult(@NonNull LNFavListBrowserActivity target,
                                           int requestCode, int[] grantResults) {
        // Only the request code this class sent, 8, is handled. Results for any other request are
        // ignored, so the activity's other permission requests are left untouched.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScreenCapture();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
