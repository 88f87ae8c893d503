package com.dratevan.dev.ui.imageviewer

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

// What PermissionsDispatcher would generate for ImageViewerActivity's @NeedsPermission saveImage.

private val PERMISSION_SAVEIMAGE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

private const val REQUEST_SAVEIMAGE = 1

/**
 * Saves at once when storage writing is granted; otherwise asks, and the answer comes back through
 * onRequestPermissionsResult.
 */
fun ImageViewerActivity.saveImageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SAVEIMAGE)) {
        saveImage()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE)
    }
}

fun ImageViewerActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // A denial has no handler in the activity, so nothing is saved.
    if (requestCode == REQUEST_SAVEIMAGE && PermissionUtils.verifyPermissions(*grantResults)) {
        saveImage()
    }
}
