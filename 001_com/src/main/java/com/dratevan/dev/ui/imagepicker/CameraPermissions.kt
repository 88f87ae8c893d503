/*
 * Starts the camera once the camera permission is held, asking for it first when it is missing.
 * The activity must pass its permission results to onRequestPermissionsResult, which starts the
 * camera on a grant or calls onCameraDenied otherwise.
 */
package com.dratevan.dev.ui.imagepicker

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_STARTCAMERA = arrayOf("android.permission.CAMERA")

/**
 * This code links the request to the matching branch below, so results with any other request code
 * are ignored.
 */
private const val REQUEST_STARTCAMERA = 0

fun CameraActivity.startCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTCAMERA)) {
        startCamera()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA)
    }
}

fun CameraActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTCAMERA -> {
            if ((PermissionUtils.verifyPermissions(*grantResults))) {
                startCamera()

            } else{
                onCameraDenied()

            }
        }
    }
}
