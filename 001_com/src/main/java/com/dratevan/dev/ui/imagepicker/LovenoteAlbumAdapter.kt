/*
 * Shows a list of remote items as thumbnails, each with a check control that reflects the shared
 * SelectedCollection. Callers replace or extend the items; each bind loads the thumbnail derived
 * from the item's url and reads its selected state. Taps on the check view and on the row are only
 * forwarded to the listener, which decides how selection changes.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.util.ImageUtils

class LovenoteAlbumAdapter(val context: Context, val selectedCollection: SelectedCollection) : RecyclerView.Adapter<MediaViewHolder>() {

    var items: List<RemoteItem> = emptyList()
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.multichooser_list_item, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = items[position]
        val thumbnailImagePath = ImageUtils.getThumbnailImagePath(item.url)
        ImageLoader.load(context, thumbnailImagePath, holder.imageView)
        holder.checkView?.setCountable(false)
        // The checked state is read from the shared collection at bind time, so a selection change
        // appears once the row is rebound.
        holder.checkView?.setChecked(selectedCollection.isSelected(item))
        // The position passed on is the one captured when this row was bound.
        holder.checkView?.setOnClickListener { onItemClickListener?.onItemCheck(holder, item, position) }
        holder.itemView?.setOnClickListener { onItemClickListener?.onItemClick(holder, item, position) }
    }

    override fun getItemCount(): Int = items.size

    fun appendItems(items: List<RemoteItem>) {
        // Builds a new list holding the old items followed by the new ones, then redraws every
        // row.
        this.items += items
        notifyDataSetChanged()
    }

    fun updateItems(items: List<RemoteItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, item: RemoteItem, position: Int)
        fun onItemCheck(holder: RecyclerView.ViewHolder, item: RemoteItem, position: Int)
    }
}
