package com.dratevan.dev.ui.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view: View = window.decorView
    // HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED visible.
    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Dialog.hideKeyboard() {
    // Does nothing when no view in the dialog has focus.
    val windowToken = this.currentFocus?.windowToken
    windowToken?.let { context.hideKeyboard(it) }
}

fun Context.hideKeyboard(windowToken : IBinder) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 hides the keyboard however it was shown.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.showKeyboard(view: TextView? = null) {
    view?.apply {
        isFocusable = true
        isFocusableInTouchMode = true
        // Focus goes to the view first so the keyboard attaches to it.
        requestFocus()
    }
    //show the soft keyboard of the device
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With a view the keyboard is shown for it; without one this toggles, so a keyboard already showing is hidden.
    if (view != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    else imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

/**
 * Java- and call-site-friendly entry points for the dialog and keyboard helpers above.
 */
object DialogUtils {

    /**
     * Dismisses a dialog that is still showing; a window already gone (activity finished) is
     * ignored.
     */
    @JvmStatic
    fun dismissSafely(dialog: Dialog?) {
        if (dialog == null || !dialog.isShowing) return
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

    /** Shows the keyboard for the focused text field of the activity, if any. */
    @JvmStatic
    fun showKeyboard(activity: Activity) = activity.showKeyboard(activity.currentFocus as? TextView)
}
