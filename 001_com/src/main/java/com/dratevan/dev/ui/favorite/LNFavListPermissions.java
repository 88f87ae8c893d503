/*
 * Puts the same storage write permission gate in front of LNFavListActivity's screen capture. The
 * capture runs directly if the permission is already granted; otherwise a request is made, and the
 * result the activity forwards here decides between startScreenCapture and onStorageDenied.
 */
package com.dratevan.dev.ui.favorite;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LNFavListPermissions {
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 7;

    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private LNFavListPermissions() {
    }

    static void startScreenCaptureWithPermissionCheck(
            @NonNull LNFavListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startScreenCapture();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    static void onRequestPermissionsResult(@NonNull LNFavListActivity target, int requestCode,
                                           int[] grantResults) {
        // Request code 7 marks this helper's own request. Any unmatched code falls through to
        // default and does nothing.
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScreenCapture();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }
}
