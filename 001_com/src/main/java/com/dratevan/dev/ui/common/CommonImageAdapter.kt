/*
 * Feeds a RecyclerView of picked images followed by one trailing "add" cell. Each image cell loads
 * its path through ImageLoader and shows a delete button. The trailing cell shows a
 * gender-specific add drawable and forwards taps to onMoreItemClicked. The three mutators each
 * replace the list, redraw every cell with notifyDataSetChanged, and then report the new image
 * count to imageCountListener.
 */
package com.dratevan.dev.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.ui.imagepicker.ItemType

/**
 * A gender of 1 selects the boy add drawable; any other value selects the girl one.
 */
class CommonImageAdapter @JvmOverloads constructor(val context: Context, val gender: Int = 1) : RecyclerView.Adapter<CommonImageViewHolder>() {
    interface ImageItemClickListener {
        fun onImageItemClicked(holder: CommonImageViewHolder, position: Int)
        /**
         * This method has an empty default body, so implementers need not handle deletions.
         */
        fun onDeleteImageItem(item: ItemType, index: Int) {}
        fun onMoreItemClicked()
    }

    interface ImageCountListener {
        fun onImageCountChange(count: Int)
    }

    /**
     * Both listeners are optional; while they are null, taps and count changes go unreported.
     */
    var itemClickListener: ImageItemClickListener? = null
    var imageCountListener: ImageCountListener? = null
    /**
     * This is a read-only list; the mutators assign a new list rather than editing this one.
     */
    var items = listOf<ItemType>()

    // One extra slot for the "add image" button.
    override fun getItemCount() = items.size + 1

    override fun onBindViewHolder(holder: CommonImageViewHolder, position: Int) {
        // With 3 items, getItemCount is 4: positions 0 to 2 bind images and position 3 binds the
        // add cell.
        if (position < items.size) {
            val item = items[position]
            val url = item.path
            // The picture fills its cell; a cell that showed the "add" slot had FIT_XY.
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.display(context, url, holder.imageView)
            holder.deleteImageView.visibility = View.VISIBLE
            holder.imageView.setOnClickListener {
                itemClickListener?.onImageItemClicked(holder, position)
            }
        } else {
            if (gender == 1)
                holder.imageView.setImageResource(R.drawable.create_btn_picture_add_boy)
            else
                holder.imageView.setImageResource(R.drawable.create_btn_picture_add_girl)
            holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
            // Every branch resets scale type, delete visibility and click listener, because a
            // recycled holder may come from the other branch.
            holder.deleteImageView.visibility = View.GONE
            holder.imageView.setOnClickListener {
                itemClickListener?.onMoreItemClicked()
            }
        }

        holder.deleteImageView.setOnClickListener {
            // On the add cell the captured position equals items.size, so removeItemAtIndex
            // ignores it; the full redraw after each change rebinds positions so they stay
            // current.
            removeItemAtIndex(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.aiya_add_image_layout, parent, false)
        return CommonImageViewHolder(view)
    }

    fun updateItems(items: List<ItemType>) {
        this.items = items
        notifyDataSetChanged()
        notifyImageCountChange()
    }

    fun appendItems(items: List<ItemType>) {
        this.items += items
        notifyDataSetChanged()
        notifyImageCountChange()
    }

    fun removeItemAtIndex(index: Int) {
        if (index < items.size) {
            // The listener is told before removal, so it receives the item while it is still in
            // items; any index at or past items.size does nothing.
            itemClickListener?.onDeleteImageItem(items[index], index)
            this.items -= items[index]
            notifyDataSetChanged()
            notifyImageCountChange()
        }
    }

    fun notifyImageCountChange() {
        // The count covers only real images, not the add cell, so 3 items report 3.
        imageCountListener?.onImageCountChange(items.size)
    }
}
