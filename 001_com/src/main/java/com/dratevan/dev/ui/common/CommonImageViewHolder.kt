package com.dratevan.dev.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.dratevan.dev.R

/**
 * The inflated layout must contain both R.id.image and R.id.del_image.
 */
class CommonImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView= view.findViewById(R.id.image)
    val deleteImageView:ImageView = view.findViewById(R.id.del_image)
}
