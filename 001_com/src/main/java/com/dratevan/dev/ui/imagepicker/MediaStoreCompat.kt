/*
 * Reports whether the device has a camera by asking the application context's package manager for
 * the camera system feature.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.content.pm.PackageManager

object MediaStoreCompat {

    @JvmStatic
    fun hasCameraFeature(context: Context): Boolean {
        return context.applicationContext.run {
            packageManager.let {
                return@run it.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            }
        }
    }
}
