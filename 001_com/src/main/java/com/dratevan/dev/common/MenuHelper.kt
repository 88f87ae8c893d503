/*
 * Tints the icon of every menu item with one color. Each icon is wrapped with DrawableCompat, then
 * tinted with setTint on Lollipop and later, or with an SRC_IN color filter on older versions.
 */
package com.dratevan.dev.common

import android.graphics.PorterDuff
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import android.view.Menu
import android.view.MenuItem

fun Menu.tintIcons(@ColorInt color: Int) {
    // An empty menu gives the range 0..-1, so the loop does not run.
    for(i in 0..size()-1) {
        getItem(i).tintIcon(color)
    }
}

fun MenuItem.tintIcon(@ColorInt color: Int) {
    // Items without an icon are skipped by the safe call.
    icon?.let { DrawableCompat.wrap(it) }?.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTint(color)
        } else {
            // Pre-Lollipop fallback: no setTint, use a color filter instead
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
