/*
 * Holds the cover image, count and name views of one album row, looked up once when the holder is
 * built so binding never searches the view tree.
 */
package com.dratevan.dev.ui.imagepicker

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.ui.view.BaseTextView

class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val folderImageView: ImageView = view.findViewById(R.id.multichoose_folder_image)
  /**
   * The lookup asks for BaseTextView but the field is typed TextView, so callers rely only on
   * TextView members.
   */
  val numTextView: TextView = view.findViewById<BaseTextView>(R.id.multichoose_folder_num)
  val nameTextView: TextView = view.findViewById<BaseTextView>(R.id.multichoose_folder_name)

}
