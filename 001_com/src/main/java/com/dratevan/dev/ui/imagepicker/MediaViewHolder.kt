/*
 * Keeps one picker row's thumbnail and check-mark views, found once when the row is created so
 * that each later bind can reuse them.
 */
package com.dratevan.dev.ui.imagepicker

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.dratevan.dev.R

class MediaViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val imageView = view.findViewById<ImageView>(R.id.multichoose_list_imageview)
    val checkView = view.findViewById<CheckView>(R.id.multichoose_list_checked)
}
