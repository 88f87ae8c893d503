/*
 * Binds rows of a media cursor into a picker grid, turning each row into a LocalItem and showing
 * it either as a thumbnail with a check mark or as a capture tile. getItemViewType chooses the
 * type from the row's isCapture flag. onCreateViewHolder inflates one shared layout and wraps it
 * in the matching holder. onBindViewHolder fills that holder. Check state is read from the shared
 * SelectedCollection, and taps are passed to onItemClickListener when one is set.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.ui.adapter.RecyclerViewCursorAdapter

/**
 * ImagePicker项目的图片选择的Adapter
 */
class AlbumMediaAdapter(private val context: Context, private val selectedItemCollection: SelectedCollection, private val gender: Int) : RecyclerViewCursorAdapter<RecyclerView.ViewHolder>(null) {
    /**
     * Both view types inflate the same layout; only the holder class that wraps it differs.
     */
    companion object {
        const val CAPTURE_TYPE = 0
        const val MEDIA_TYPE = 1
    }

    /**
     * When this is null, taps on rows and on check marks are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemViewType(position: Int, cursor: Cursor): Int {
        // Rows flagged as capture get CAPTURE_TYPE, and every other row gets MEDIA_TYPE.
        return if (!LocalItem.valueOf(cursor).isCapture) MEDIA_TYPE else CAPTURE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, cursor: Cursor) {
        val item = LocalItem.valueOf(cursor)

        if (holder is MediaViewHolder) {
            LovenoteImageLoader.displayImage(context, item.contentUri.toString(), holder.imageView)
            holder.checkView.setCountable(false)
            // The check state is read again from the shared selection on every bind, so a row only
            // shows a new selection state once it is rebound.
            holder.checkView.setChecked(selectedItemCollection.isSelected(item))
            holder.checkView.setOnClickListener {
                if (onItemClickListener != null)
                    onItemClickListener!!.onItemCheck(holder, item)
            }
        } else if (holder is CaptureViewHolder) {
            // The capture tile shows no check mark.
            holder.checkView.visibility = View.GONE

            // gender 1 is the boy style
            if (gender == 1) {
                holder.imageView.setImageResource(R.drawable.album_btn_shooting_boy)
            } else {
                holder.imageView.setImageResource(R.drawable.album_btn_shooting_girl)
            }
        }

        // This runs for both holder types, so a tap on the capture tile also reaches onItemClick
        // with that row's LocalItem.
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null)
                onItemClickListener!!.onItemClick(holder, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.multichooser_list_item, parent, false)
        // Any viewType other than CAPTURE_TYPE yields a MediaViewHolder.
        return if (viewType == CAPTURE_TYPE) CaptureViewHolder(view) else MediaViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemCheck(holder: RecyclerView.ViewHolder, item: LocalItem)

        fun onItemClick(holder: RecyclerView.ViewHolder, item: LocalItem)
    }
}
