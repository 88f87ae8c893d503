/*
 * Permission-gated entry points for ImagePickerActivity. Each checks whether the storage or camera
 * and audio permissions are held and runs the action directly if so; otherwise it asks the system
 * using a per-action request code. The activity must forward its results to
 * onRequestPermissionsResult, which routes them by code to the action or to the matching denial
 * callback. Only the album-loader path keeps a pending request, so that the saved state reaches
 * setupAlbumLoader after a grant.
 */
package com.dratevan.dev.ui.imagepicker

import android.Manifest
import android.os.Bundle
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private val requestCaptureVideo = 2
private val permissionCaptureVideo =
    arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

/**
 * Serves as a branch constant in onRequestPermissionsResult and must stay distinct from
 * requestCaptureVideo, which is 2.
 */
internal var requestSetupAlbumLoader = 3
internal val permissionSetupAlbumLoader =
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

/**
 * Top-level, so it is shared by all activity instances. It is cleared after every
 * storage-permission result.
 */
private var pendingSetupAlbumLoader: GrantableRequest? = null

fun ImagePickerActivity.setupAlbumLoaderWithPermissionCheck(savedInstanceState: Bundle?) {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *permissionSetupAlbumLoader
        )) {
        setupAlbumLoader(savedInstanceState)
    } else {
        pendingSetupAlbumLoader =
            ImagePickerActivitySetupAlbumLoaderPermissionRequest(
                this,
                savedInstanceState
            )
        ActivityCompat.requestPermissions(this, permissionSetupAlbumLoader, requestSetupAlbumLoader)
    }
}

fun ImagePickerActivity.captureVideoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *permissionCaptureVideo
        )) {
        captureVideo()
    } else {
        ActivityCompat.requestPermissions(this, permissionCaptureVideo, requestCaptureVideo)
    }
}

fun ImagePickerActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than 2 and 3 are ignored.
    when (requestCode) {
        requestSetupAlbumLoader -> {
            // The action proceeds only if every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // Does nothing if no request is pending.
                pendingSetupAlbumLoader?.grant()
            } else {
                onReadStorageDenied()
            }
            pendingSetupAlbumLoader = null
        }

        // No pending object is needed here because captureVideo takes no arguments.
        requestCaptureVideo -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            captureVideo()
        } else {
            onCaptureVideoPermissionDenied()
        }
    }
}
