package com.dratevan.dev.common

import android.view.View
import android.view.animation.AnimationUtils
import com.dratevan.dev.R

fun View.shake() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
}

/**
 * GONE, not INVISIBLE, so a hidden view takes no layout space.
 */
fun View.showIf(pred: Boolean) {
    visibility = if (pred) View.VISIBLE else View.GONE
}

fun View.hideIf(pred: Boolean) {
    showIf(!pred)
}
