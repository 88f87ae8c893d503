/*
 * Extension helpers for visibility, relative padding, window position and playing an animation
 * resource on views, plus a ViewUtils object that offers the visibility helpers to Java as
 * statics. Every visibility helper, show, hide and setVisible included, resolves to showIf.
 */
package com.dratevan.dev.contextutil

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.animation.AnimationUtils
import com.dratevan.dev.R

fun View.shake(){
    this.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
}

fun View.showIf(pred: Boolean) {
    if (pred){
        this.visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so a hidden view takes no space in layout.
        this.visibility = View.GONE
    }
}

fun View.hideIf(pred: Boolean) = showIf(!pred)

fun View.show() = showIf(true)

fun View.hide() = hideIf(true)

/**
 * Start is left in LTR layouts and right in RTL layouts; the other three sides keep their current
 * padding.
 */
fun View.setPaddingStart(padding: Int) {
    this.setPaddingRelative(padding,paddingTop,paddingEnd,paddingBottom)
}

fun View.setPaddingEnd(padding: Int) {
    this.setPaddingRelative(paddingStart,paddingTop,padding,paddingBottom)
}

/**
 * Uses the measured size, so the result only means something after a measure pass. For example, a
 * 100x40 view at window position (10, 20) gives (60, 40).
 */
fun View.centerPoint(): Point {
    val location = intArrayOf(0, 0)
    this.getLocationInWindow(location)
    return Point(location[0] + this.measuredWidth/2, location[1] + this.measuredHeight/2)
}

/**
 * Uses window coordinates, not screen coordinates. With the same 100x40 view at (10, 20), the rect
 * is (10, 20, 110, 60).
 */
fun View.boundingRect(): Rect {
    val location = intArrayOf(0, 0)
    this.getLocationInWindow(location)
    return Rect(location[0], location[1], location[0] + this.measuredWidth, location[1]+this.measuredHeight)
}

fun View.setVisible(visible: Boolean) = showIf(visible)

/** The view helpers for Java callers and Kotlin code that calls them by the object's name. */
object ViewUtils {
    @JvmStatic fun setVisible(view: View, visible: Boolean) = view.showIf(visible)

    /** Likes show only on public items. */
    @JvmStatic fun setPublic(view: View, isPublic: Boolean) = view.showIf(isPublic)

    @JvmStatic fun show(view: View) = view.show()

    @JvmStatic fun hide(view: View) = view.hide()

    @JvmStatic fun showView(view: View) = view.show()

    @JvmStatic fun hideView(view: View) = view.hide()

    @JvmStatic fun gone(view: View) = view.hide()
}
