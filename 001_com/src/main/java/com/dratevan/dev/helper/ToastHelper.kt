/*
 * Shows short toasts: show and ShowToast forward to the toast helper in the image package, while
 * showToast builds its own centred toast.
 */
package com.dratevan.dev.helper

import android.view.Gravity
import android.widget.Toast

import com.dratevan.dev.App

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ToastHelper {

    @JvmStatic
    fun show(message: String) = com.dratevan.dev.image.ToastHelper.showToast(message)

    @JvmStatic
    fun ShowToast(message: String) = com.dratevan.dev.image.ToastHelper.showToast(message)

    @JvmStatic
    fun showToast(message: String) {
        // Launching on Dispatchers.Main lets callers on any thread post a toast.
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 180)
            }.run {
                this.show()
            }
        }
    }
}
