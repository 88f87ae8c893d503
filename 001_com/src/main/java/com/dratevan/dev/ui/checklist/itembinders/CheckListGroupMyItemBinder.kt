/*
 * Shows one CheckListItem as a list row with its image, a like count with a liked or not-liked
 * icon and color, and the item's is_public flag passed to ViewUtils.setPublic. onCreateHolder
 * inflates the row. onBindHolder fills every view and resets every listener each time a holder is
 * reused. A tap on the like control goes to the Delegate with the holder and item. A tap on the
 * image opens ImageViewerActivity on a gallery of just that image.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.ViewUtils
import com.dratevan.dev.common.getColorCompat
import com.dratevan.dev.common.setImageUrl
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.checklist_group_item_my.view.*

class CheckListGroupMyItemBinder(val delegate: Delegate) : BaseItemViewBinder<CheckListItem, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.checklist_group_item_my, parent, false)
        return CommonViewHolder(itemView)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListItem) {
        val context = holder.itemView.context

        holder.itemView.checklist_item_image.setImageUrl(item.image, R.drawable.checklist_item_undone_placeholder)
        val drawable = if (item.liked) ContextCompat.getDrawable(context, R.drawable.checklist_item_liked) else ContextCompat.getDrawable(context, R.drawable.checklist_item_not_liked)
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
        // its intrinsic size. If getDrawable returns null, null is passed and the left icon is
        // cleared.
        val drawableSize = drawable?.apply { bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight) }
        holder.itemView.checklist_item_like.setCompoundDrawables(drawableSize, null, null, null)
        // Both branches set a color so a recycled row never keeps the previous item's color.
        if (item.liked) {
            holder.itemView.checklist_item_like.setTextColor(context.getColorCompat(R.color.checklist_main))
        } else {
            holder.itemView.checklist_item_like.setTextColor(context.getColorCompat(R.color.text_gray))
        }
        holder.itemView.checklist_item_like.text = item.like_count.toString()
        // The listener captures this bind's item, and each rebind replaces it.
        holder.itemView.checklist_item_like.setOnClickListener {
            delegate.onClickLikeButton(holder, item)
        }
        ViewUtils.setPublic(holder.itemView.checklist_item_like, item.is_public)
        holder.itemView.checklist_item_image.setOnClickListener {
            val itemView = holder.itemView
            // The gallery holds exactly one ImageItem built from item.image, so start index 0 in
            // the options below points at it.
            val dataSource = GalleryViewerDataSource().apply { items = listOf<ImageItem>(ImageItem.create(item.image)) }
            val options = ImageViewerOptions(dataSource, 0, false, true)
            itemView.context.startActivity(ImageViewerActivity.buildIntent(itemView.context, options))
        }
    }

    interface Delegate {
        fun onClickLikeButton(holder: CommonViewHolder, item: CheckListItem)
    }
}
