/*
 * Gates album loading in SelectAlbumActivity behind the storage read permission. If the permission
 * is already held, setupAlbumLoader runs at once. Otherwise a pending request is stored in a
 * file-level variable and the system is asked with request code 17. The activity must pass its
 * permission result to onRequestPermissionsResult, which proceeds on a grant or calls
 * onStorageDenied on a denial, then clears the pending request.
 */
package com.dratevan.dev.ui.imagepicker

import android.Manifest
import android.os.Bundle
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils
import java.lang.ref.WeakReference

private const val REQUEST_SETUPALBUMLOADER = 17

private val PERMISSION_SETUPALBUMLOADER = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * Shared at file level, so a second request made before the result arrives replaces the first one.
 */
private var PENDING_SETUPALBUMLOADER: GrantableRequest? = null

fun SelectAlbumActivity.setupAlbumLoaderWithPermissionCheck(savedInstanceState: Bundle?) {
    // BEGIN Generated code
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SETUPALBUMLOADER)) {
        setupAlbumLoader(savedInstanceState)
    } else {
        PENDING_SETUPALBUMLOADER =
            SelectAlbumActivitySetupAlbumLoaderPermissionRequest(this, savedInstanceState)
        ActivityCompat.requestPermissions(this, PERMISSION_SETUPALBUMLOADER, REQUEST_SETUPALBUMLOADER)
    }
    // END Generated code
}

fun SelectAlbumActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // BEGIN Generated code
    when (requestCode) {
        REQUEST_SETUPALBUMLOADER -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SETUPALBUMLOADER?.proceed()
            } else {
                onStorageDenied()
            }
            // Cleared on both outcomes so that a later result cannot re-run a stale request.
            PENDING_SETUPALBUMLOADER = null
            return
        }
    }
    // END Generated code
}

private class SelectAlbumActivitySetupAlbumLoaderPermissionRequest(target: SelectAlbumActivity,
                                                                   private val savedInstanceState: Bundle?) : GrantableRequest {

    /**
     * Holding the activity only weakly lets it be collected while the request is pending.
     */
    private val weakTarget: WeakReference<SelectAlbumActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, the reference yields null and nothing runs.
        val target = weakTarget.get() ?: return
        target.setupAlbumLoader(savedInstanceState)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onStorageDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SETUPALBUMLOADER, REQUEST_SETUPALBUMLOADER)
    }
}
