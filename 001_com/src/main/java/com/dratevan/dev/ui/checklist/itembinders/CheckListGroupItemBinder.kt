/*
 * Binds one checklist entry from another user into a list row, showing its photo, a like counter
 * whose icon and text color follow the liked flag, and two click handlers. Like taps are only
 * reported to the Delegate with the holder and item. This binder changes no like state itself.
 * Photo taps log an event and open the image viewer on that single photo.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratevan.dev.R
import com.dratevan.dev.common.getColorCompat
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.common.setImageUrl
import com.dratevan.dev.common.trackEvent
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.ui.widget.CommonViewHolder

class CheckListGroupItemBinder(val delegate: CheckListGroupItemBinder.Delegate)
    : BaseItemViewBinder<CheckListItem, CommonViewHolder>() {
    /**
     * Implemented by the list's owner, which receives the bound holder and item for each like tap.
     */
    interface Delegate {
        fun onClickLikeButton(holder: CommonViewHolder, item: CheckListItem)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.checklist_group_item_other, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListItem) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.checklist_item_image)
        imageView.setImageUrl(item.image, R.drawable.checklist_item_undone_placeholder)

        // getDrawable may return null, which the safe call below tolerates, leaving the counter
        // without a start icon.
        val likeIcon = if (item.liked) {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.checklist_item_liked)
        } else {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.checklist_item_not_liked)
        }
        // setCompoundDrawables does not size drawables itself, so bounds are set to the intrinsic
        // size; a 24x24 icon gets Rect(0, 0, 24, 24).
        likeIcon?.apply { bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight) }


        holder.itemView.findViewById<TextView>(R.id.checklist_item_like).setCompoundDrawables(likeIcon, null, null, null)
        val likeView = holder.itemView.findViewById<TextView>(R.id.checklist_item_like)
        likeView.text = item.like_count.toString()

        // Both branches set a color, so a recycled row never keeps the previous item's color.
        if (item.liked) {
            holder.itemView.findViewById<TextView>(R.id.checklist_item_like)
                    .setTextColor(holder.itemView.context.getColorCompat(R.color.checklist_main))
        } else {
            holder.itemView.findViewById<TextView>(R.id.checklist_item_like)
                    .setTextColor(holder.itemView.context.getColorCompat(R.color.text_gray))
        }

        // Listeners are replaced on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.findViewById<TextView>(R.id.checklist_item_like).setOnClickListener {
            delegate.onClickLikeButton(holder, item)
        }

        // Wraps the one photo in a gallery and opens it at index 0, the only position that list
        // has.
        holder.itemView.findViewById<ImageView>(R.id.checklist_item_image).setOnClickListener {
            holder.itemView.context.trackEvent("5_checklist_photo_otherphoto_sacan")
            val items = listOf(ImageItem.create(item.image))
            val dataSource = GalleryViewerDataSource().apply {
                this.items = items
            }
            val options = ImageViewerOptions(dataSource, 0, false, true)
            val intent = ImageViewerActivity.buildIntent(holder.itemView.context, options)
            holder.itemView.context.startActivity(intent)
        }
    }
}
