/*
 * Binds the imageUrl and placeholder layout attributes to an ImageView: a null URL shows the
 * placeholder, and any other URL goes to setImageUrl.
 */
package com.dratevan.dev.common

import android.databinding.BindingAdapter
import androidx.annotation.DrawableRes
import android.widget.ImageView

@BindingAdapter(value = [("imageUrl"), ("placeholder")], requireAll = false)
fun bindImageUrl(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
    if (url == null) {
        imageView.setImageResource(placeholder)
        return
    }
    imageView.setImageUrl(url,placeholder)
}
