/*
 * Extension functions that put a drawable into spannable text, sized to the text size and wrapped
 * in an ImageSpaceSpann. addImage inserts a space at location and spans it on a new builder;
 * setImage spans existing characters on the receiver and returns it.
 */
@file:JvmName("ImageSpanKt")

package com.dratevan.dev.ui.common

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.dratevan.dev.util.image.ImageSpaceSpann
import kotlin.math.floor

//增加图片 放在location位置
@JvmOverloads
fun Spannable.addImage(
    res: Drawable, location: Int, textSize: Int,
    alignment: Int = 2
): Spannable {
    val height = floor(textSize * 1.0).toInt()

    // Height equals textSize and width keeps the aspect ratio with integer math: a 40x20 drawable
    // at textSize 30 gets bounds 60x30.
    res.setBounds(0, 0, res.getIntrinsicWidth() * height / res.getIntrinsicHeight(), height)
    val span = ImageSpaceSpann(res, alignment)

    // The inserted space is the character the image replaces, so text after location shifts by
    // one.
    val sb = SpannableStringBuilder(this)
        .insert(location, " ")

    sb.setSpan(span, location, location + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return sb
}

@JvmOverloads
fun Spannable.setImage(
    res: Drawable, location: Int, length: Int, textSize: Int,
    alignment: Int = 2
): Spannable {
    val height = floor(textSize * 1.0).toInt()
    res.setBounds(0, 0, res.getIntrinsicWidth() * height / res.getIntrinsicHeight(), height)
    val span = ImageSpaceSpann(res, alignment)

    setSpan(span, location, location + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
