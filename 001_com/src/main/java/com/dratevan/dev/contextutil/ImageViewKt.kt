/*
 * Helpers for image views. One loads a URL with Glide or falls back to a drawable. The other sizes
 * an image view inside a ConstraintLayout from a resource's width and height. setLayout picks one
 * of five size cases by aspect ratio, and every case bases the width on a fraction of the device
 * width from DeviceInfoUtil. It shows the flag TextView only for images cut to a fixed box, and
 * hides it otherwise.
 */
@file:JvmName("ImageViewKt")

package com.dratevan.dev.contextutil

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dratevan.dev.persistence.model.AiyaResource
import com.dratevan.dev.util.DeviceInfoUtil

fun ImageView.setImageUrl(url: String, @DrawableRes placeholder: Int = 0) {
    // An empty url skips Glide and shows the placeholder resource directly.
    if (url.isNotEmpty()) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().placeholder(placeholder).centerCrop())
                .into(this)
    } else {
        setImageResource(placeholder)
    }
}

fun ImageView.setLayout(aiyaResource: AiyaResource, flagView: TextView) {
    // The cast requires the view's parent to be a ConstraintLayout; any other parent throws
    // ClassCastException.
    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams

    /// 瘦高(占满)
    if (aiyaResource.height > aiyaResource.width) {
        // Taller than 1.5:1 is capped to a 2:3 box. For example, on a 1080-wide screen the width
        // is 648 and the height is 648 * 1.5 = 972.
        if (aiyaResource.height > aiyaResource.width * 1.5) {
            flagView.visibility = View.VISIBLE
            layoutParams.width = (DeviceInfoUtil.getWidth(context) * 0.6).toInt()
            layoutParams.height = ((DeviceInfoUtil.getWidth(context) * 0.6).toInt() * 1.5).toInt()
            this.layoutParams = layoutParams
        } else {
            flagView.visibility = View.INVISIBLE
            layoutParams.width = (DeviceInfoUtil.getWidth(context) * 0.6).toInt()
            // Keeps the source ratio at 60% of the screen width. A 600x800 image on a 1080 screen
            // gives 648 wide and 800 * 648 / 600 = 864 high. Multiplying before the integer
            // division keeps precision.
            layoutParams.height = (aiyaResource.height * (DeviceInfoUtil.getWidth(context) * 0.6).toInt() / aiyaResource.width)
            this.layoutParams = layoutParams
        }
    }
    /// 正方形
    if (aiyaResource.height == aiyaResource.width) {
        layoutParams.width = (DeviceInfoUtil.getWidth(context) * 0.5).toInt()
        layoutParams.height = (DeviceInfoUtil.getWidth(context) * 0.5).toInt()
        this.layoutParams = layoutParams
        flagView.visibility = View.INVISIBLE
    }
    /// 矮胖(占满)
    if (aiyaResource.height < aiyaResource.width) {
        // Wider than 1.5:1 is cut to a box about 0.66 as high as it is wide. For example, 648 wide
        // gives 427 high after truncation.
        if (aiyaResource.height * 1.5 < aiyaResource.width) {
            /// 太长
            layoutParams.width = (DeviceInfoUtil.getWidth(context) * 0.6).toInt()
            layoutParams.height = ((DeviceInfoUtil.getWidth(context) * 0.6).toInt() * 0.66).toInt()
            this.layoutParams = layoutParams
            flagView.visibility = View.VISIBLE
        } else {
            layoutParams.width = (DeviceInfoUtil.getWidth(context) * 0.6).toInt()
            // For an 800x600 image on a 1080 screen, this gives 600 * 648 / 800 = 486 high.
            layoutParams.height = aiyaResource.height * (DeviceInfoUtil.getWidth(context) * 0.6).toInt() / aiyaResource.width
            this.layoutParams = layoutParams
            flagView.visibility = View.INVISIBLE
        }
    }
}

/** The same sizing, called with the image view as its first argument. */
@JvmName("setLayoutOf")
fun setLayout(view: ImageView, aiyaResource: AiyaResource, flagView: TextView) = view.setLayout(aiyaResource, flagView)
