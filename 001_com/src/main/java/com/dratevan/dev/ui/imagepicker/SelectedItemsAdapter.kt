/*
 * Shows each entry of a SelectedCollection as a thumbnail row, reading the count and the items
 * from the collection on demand instead of holding its own copy.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader

class SelectedItemsAdapter(private val context: Context, private val selectedCollection: SelectedCollection)
    : RecyclerView.Adapter<MediaViewHolder>() {
    override fun getItemCount(): Int {
        return selectedCollection.count()
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val item = selectedCollection.at(position)
        val checkView = holder.checkView
        // Hidden on every bind, so no row from this adapter shows a check mark, even when the
        // holder is reused.
        checkView?.visibility = View.GONE
        LovenoteImageLoader.displayImage(context, item.filepath(), holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.multichooser_selected_list_item, parent, false)
        return MediaViewHolder(itemView)
    }
}
