/*
 * Turns each cursor row into an album list item. The adapter inflates the row layout, reads the
 * row into an Album, fills in its name, count and cover, and sends taps to albumSelectedListener.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.ui.common.CursorRecyclerViewAdapter

class AlbumsAdapter(
    val context: Context,
    cursor: Cursor?
) : CursorRecyclerViewAdapter<AlbumViewHolder>(context, cursor, false) {

  /**
   * Optional; while null, taps on album rows do nothing. It is read at tap time, so it can be set
   * after rows are bound.
   */
  var albumSelectedListener: OnAlbumSelectListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
    val layoutInflater = LayoutInflater.from(this.context)
    val view = layoutInflater.inflate(R.layout.multichooser_folder_item_lv, parent, false)
    return AlbumViewHolder(view)
  }

  /**
   * Does nothing for a null cursor. Each bind replaces the row's click listener, so a recycled row
   * reports only the album it was last bound to.
   */
  override fun onBindViewHolder(viewHolder: AlbumViewHolder?, cursor: Cursor?, position: Int) {
    if (cursor != null) {
      val album = Album.valueOf(cursor)
      viewHolder?.nameTextView?.text = album.getDisplayName(this.context)
      viewHolder?.numTextView?.text = album.count.toString()
      viewHolder?.folderImageView?.let { it ->
        LovenoteImageLoader.displayImage(context, album.coverPath, it)
      }
      viewHolder?.itemView?.setOnClickListener {
        albumSelectedListener?.let {
          it.onAlbumSelected(album)
        }
      }
    }
  }

  interface OnAlbumSelectListener {
    fun onAlbumSelected(album: Album)
  }

}
