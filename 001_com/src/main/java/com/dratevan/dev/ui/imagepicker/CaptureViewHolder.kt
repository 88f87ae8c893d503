/*
 * Holds the image view and check view of one capture grid cell, both found once when the holder is
 * created.
 */
package com.dratevan.dev.ui.imagepicker

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.dratevan.dev.R

class CaptureViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val imageView = view.findViewById<ImageView>(R.id.multichoose_list_imageview)
  val checkView = view.findViewById<CheckView>(R.id.multichoose_list_checked)
}
