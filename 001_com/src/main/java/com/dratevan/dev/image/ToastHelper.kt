/*
 * Shows short toasts centred on screen and shifted 180 pixels down, plus a long custom check-in
 * failure toast. The non-suspending helpers launch on the main dispatcher and return at once. The
 * suspending ones switch to Main and resume after the toast is shown.
 */
package com.dratevan.dev.image

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dratevan.dev.App
import com.dratevan.dev.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.support.toast.ToastCompat

object ToastHelper {
    @JvmStatic
    fun showToast(message:String) {
        showToast(App.getInstance(), message)
    }

    @JvmStatic
    fun show(message:String) = showToast(message)

    /**
     * Suspends until the toast has been shown on the main thread.
     */
    suspend fun showSuspend(message:String) {
        show(App.getInstance(),message)
    }

    suspend fun show(context:Context,message:String) = withContext(Dispatchers.Main) {
        ToastCompat.makeText(context,message, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER,0,180)
        }.show()

    }

    @JvmStatic
    fun showToast(context: Context,message:String) {
        // GlobalScope makes this fire-and-forget: it can be called from any thread, and no caller
        // can cancel it.
        GlobalScope.launch (Dispatchers.Main){
            ToastCompat.makeText(context,message, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER,0,180)
                show()

            }
        }
    }

    @SuppressLint("InflateParams")
    @JvmStatic
    fun showCheckInFailed(context:Context,message:String) {
        // Unlike the other helpers, this one does not switch to the main dispatcher itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.checkin_failed_tip, null)
        val text = layout.findViewById<TextView>(R.id.checkin_failed_reason)
        text.text = message
        // The message is passed here too, but the custom view set below replaces the default text
        // view.
        ToastCompat.makeText(context,message,Toast.LENGTH_LONG). apply {
            view = layout
            setGravity(Gravity.CENTER,0,0)
            show()
        }

    }
}

/** A short centred toast; a null message shows an empty one. */
fun Context.showToast(message: String?) = ToastHelper.showToast(this, message ?: "")

/** The image at host + path, scaled to the thumbnail width that shares and covers use. */
fun buildResizedImageUrl(host: String?, path: String?): String = UrlUtils.buildResizedImageUrl(host, path, 200)
