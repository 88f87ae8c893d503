/*
 * Holds a deferred storage-permission request for an ImagePickerActivity together with its saved
 * state. Once the permission outcome is known, it can ask the system again, report the denial, or
 * run setupAlbumLoader with that state.
 */
package com.dratevan.dev.ui.imagepicker

import android.os.Bundle
import androidx.core.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class ImagePickerActivitySetupAlbumLoaderPermissionRequest(
    target: ImagePickerActivity,
    private val savedInstanceState: Bundle?
) : GrantableRequest {
    /**
     * Held weakly so a stored request does not keep the activity alive. Each method silently does
     * nothing once the activity has been collected.
     */
    private val weakTarget: WeakReference<ImagePickerActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, permissionSetupAlbumLoader, requestSetupAlbumLoader)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onReadStorageDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.setupAlbumLoader(savedInstanceState)
    }
}
