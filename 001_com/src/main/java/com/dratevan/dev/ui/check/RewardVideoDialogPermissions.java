/*
 * Static helper that runs RewardVideoDialog's permission request with PermissionsDispatcher
 * utilities. requestRewardVideoPermissions checks the four permissions and either calls the
 * dialog's granted callback or asks the system for them under a fixed request code.
 * handlePermissionResult is called from the dialog's onRequestPermissionsResult; it matches that
 * code and calls the granted or denied callback.
 */
package com.dratevan.dev.ui.check;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class RewardVideoDialogPermissions {

    /**
     * Sent with requestPermissions and matched in handlePermissionResult; results carrying any
     * other code hit the default branch and are dropped.
     */
    private static final int REQUEST_CODE = 9;

    /**
     * Must stay in step with the dialog's annotation lists and its hasPermissions check, which
     * name the same four permissions.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Only static members; never instantiated.
     */
    private RewardVideoDialogPermissions() {
    }

    static void requestRewardVideoPermissions(@NonNull RewardVideoDialog target) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        if (PermissionUtils.hasSelfPermissions((Context) target.requireActivity(),
                PERMISSIONS)) {
            target.onPermissionGranted();
        } else {
            // Requesting through the fragment delivers the answer to the fragment's
            // onRequestPermissionsResult, which calls handlePermissionResult.
            target.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(@NonNull RewardVideoDialog target,
                                       int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // True only when every entry is granted, so one denied permission leads to
                // onPermissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionGranted();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
