package com.dratevan.dev.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.ui.widget.IconImageView

/**
 * The inflated layout must contain R.id.image, R.id.del_image (an IconImageView) and its word R.id.del_image_word.
 */
class CommonImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView= view.findViewById(R.id.image)
    val deleteImageView:ImageView = view.findViewById(R.id.del_image)

    init {
        (deleteImageView as IconImageView).setWord(view.findViewById(R.id.del_image_word), "删除", true)
    }
}
