/*
 * Wraps a Kotlin function so it can serve as a CameraUtils.BitmapCallback.
 */
package com.dratevan.dev.ui.imagepicker

import android.graphics.Bitmap
import androidx.annotation.UiThread

import com.dratevan.dev.util.cameraview.CameraUtils

internal class CameraBitmapCallbackAdapter(private val function: Function1<Bitmap?, Unit>) : CameraUtils.BitmapCallback {
    @UiThread
    override fun onBitmapReady(bitmap: Bitmap?) {
        // Passes the bitmap on unchanged, null included, in the same call.
        function(bitmap)
    }
}
