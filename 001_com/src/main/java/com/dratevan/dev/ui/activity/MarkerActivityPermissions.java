/*
 * Decides whether MarkerActivity may use fine location and routes the outcome back to it.
 * requestLocationPermission calls onLocationPermissionGranted at once if the permission is already
 * held; otherwise it starts the system request with code 12. The activity must forward its
 * permission result to onPermissionResult, which calls the same callback only for that code and
 * only when the grant results verify.
 */
package com.dratevan.dev.ui.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Encapsulates PermissionsDispatcher-compatible handling for MarkerActivity.
 */
final class MarkerActivityPermissions {

  private static final int LOCATION_REQUEST_CODE = 12;
  private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

  private MarkerActivityPermissions() {
    // Utility class
  }

  static void requestLocationPermission(@NonNull MarkerActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
      activity.onLocationPermissionGranted();
    } else {
      ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_REQUEST_CODE);
    }
  }

  static void onPermissionResult(@NonNull MarkerActivity activity,
                                 int requestCode,
                                 int[] grantResults) {
    switch (requestCode) {
      case LOCATION_REQUEST_CODE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          activity.onLocationPermissionGranted();
        }
        break;
      // Other request codes are ignored, and a denial produces no callback at all.
      default:
        break;
    }
  }
}
