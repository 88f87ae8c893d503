package com.dratevan.dev.ui.widget;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs {@link UpdateDialog}'s download methods once their {@code @NeedsPermission} permissions are
 * held, asking for them first when they are not.
 */
final class UpdateDialogPermissionsDispatcher {

    private static final int REQUEST_INSTALL = 0;
    private static final String[] PERMISSION_INSTALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};
    private static final int REQUEST_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private UpdateDialogPermissionsDispatcher() {
    }

    static void downloadWithInstallPermissionWithCheck(@NonNull UpdateDialog target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INSTALL)) {
            target.downloadWithInstallPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INSTALL, REQUEST_INSTALL);
        }
    }

    static void downloadWithStoragePermissionWithCheck(@NonNull UpdateDialog target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
            target.downloadWithStoragePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    /** A denied request does nothing. */
    static void onRequestPermissionsResult(@NonNull UpdateDialog target, int requestCode, int[] grantResults) {
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            return;
        }
        if (requestCode == REQUEST_INSTALL) {
            target.downloadWithInstallPermission();
        } else if (requestCode == REQUEST_STORAGE) {
            target.downloadWithStoragePermission();
        }
    }
}
