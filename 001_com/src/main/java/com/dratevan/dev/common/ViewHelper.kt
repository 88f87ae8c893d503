/*
 * View extensions for playing a shake animation, switching between visible and gone, and setting
 * start or end margins.
 */
package com.dratevan.dev.common

import android.view.View
import android.view.animation.AnimationUtils
import com.dratevan.dev.R

fun View.shake() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
}

fun View.showIf(pred: Boolean) {
    // GONE, unlike INVISIBLE, means the hidden view takes no layout space.
    visibility = if (pred) View.VISIBLE else View.GONE
}

fun View.hideIf(pred: Boolean) {
    showIf(!pred)
}

/** Sets the start margin, when the view's layout params carry margins. */
fun View.setMarginStart(margin: Int) {
    val params = layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.marginStart = margin
    // Assigning layoutParams again makes the view request a new layout, so the margin change takes
    // effect.
    layoutParams = params
}

/**
 * Like setMarginStart, this does nothing when the layout params carry no margins.
 */
fun View.setMarginEnd(margin: Int) {
    val params = layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.marginEnd = margin
    layoutParams = params
}
