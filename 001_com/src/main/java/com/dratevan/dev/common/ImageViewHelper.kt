/*
 * Loads a non-empty URL into the ImageView through Glide, center-cropped, with the placeholder
 * shown during loading. An empty URL sets the placeholder resource directly and skips Glide.
 */
package com.dratevan.dev.common

import androidx.annotation.DrawableRes
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.setImageUrl(url: String, @DrawableRes placeholder: Int = 0) {
    if (url.length>0) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholder).centerCrop())
                .into(this)
    } else {
        setImageResource(placeholder)
    }
}
