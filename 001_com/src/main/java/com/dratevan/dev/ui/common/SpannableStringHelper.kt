/*
 * Inserts a space into a copy of the string and covers it with an ImageSpaceSpann built from the
 * drawable.
 */
package com.dratevan.dev.ui.common

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.dratevan.dev.util.image.ImageSpaceSpann

fun SpannableString.addImage(res: Drawable, location: Int, height: Int): CharSequence {

    // Keeps the aspect ratio: a 40x20 drawable at height 30 gets width 40*30/20 = 60.
    res.setBounds(0, 0, res.intrinsicWidth * height / res.intrinsicHeight, height)

    val image = ImageSpaceSpann(res, 7)

    return SpannableStringBuilder(this).insert(location, " ").apply {
        setSpan(image, location, location + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
}
