/*
 * Asks for READ_PHONE_STATE for MainActivity, then calls its requestImei at once when the
 * permission is already held. Otherwise it calls requestImei from onImeiPermissionResult after a
 * grant under request code 11. Other request codes and denials do nothing.
 */
package com.dratevan.dev.ui.mainpage;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainPagePermissions {

    private static final int REQUEST_CODE_READ_PHONE_STATE = 11;
    private static final String[] PHONE_STATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE};

    private MainPagePermissions() {
    }

    static void requestImeiPermission(@NonNull final MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PHONE_STATE_PERMISSIONS)) {
            activity.requestImei();
            return;
        }
        ActivityCompat.requestPermissions(activity, PHONE_STATE_PERMISSIONS,
                REQUEST_CODE_READ_PHONE_STATE);
    }

    static void onImeiPermissionResult(@NonNull final MainActivity activity,
                                       final int requestCode,
                                       final int[] grantResults) {
        if (requestCode != REQUEST_CODE_READ_PHONE_STATE) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.requestImei();
        }
    }
}
