package com.dratevan.dev.ui.imagepicker

import android.graphics.Bitmap
import androidx.annotation.UiThread
import com.dratevan.dev.util.cameraview.CameraUtils

/** Wraps a Kotlin function so it can be passed where a [CameraUtils.BitmapCallback] is expected. */
internal class BitmapCallbackAdapter(private val callback: (Bitmap?) -> Unit) : CameraUtils.BitmapCallback {
    @UiThread
    override fun onBitmapReady(bitmap: Bitmap?) {
        // The bitmap may be null and is forwarded unchanged, so callers must handle null.
        callback(bitmap)
    }
}
