package com.dratevan.dev.ui.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs {@link ShowOffLoveActivity#loadWeather()} once its {@code @NeedsPermission} permission is
 * held, asking for it first when it is not.
 */
final class ShowOffLoveActivityPermissionsDispatcher {

    private static final int REQUEST_LOADWEATHER = 0;
    private static final String[] PERMISSION_LOADWEATHER = {Manifest.permission.ACCESS_FINE_LOCATION};

    private ShowOffLoveActivityPermissionsDispatcher() {
    }

    static void loadWeatherWithPermissionCheck(@NonNull ShowOffLoveActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADWEATHER)) {
            target.loadWeather();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOADWEATHER, REQUEST_LOADWEATHER);
        }
    }

    /** A denied request does nothing. */
    static void onRequestPermissionsResult(@NonNull ShowOffLoveActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LOADWEATHER && PermissionUtils.verifyPermissions(grantResults)) {
            target.loadWeather();
        }
    }
}
