/*
 * Inflates and fills a wide card for a CheckListTemplate in a list built on BaseItemViewBinder.
 * onCreateHolder inflates the layout and sizes its width from the screen. onBindHolder then fills
 * the card on each bind, showing a done look when the template's item is present and a placeholder
 * look when it is null. Taps on the card, like icon, share and hide buttons go to an optional
 * Delegate with the holder and template. The date text comes from formattedDateString.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.contextutil.defaultZoneOffset
import com.dratevan.dev.contextutil.setImageUrl
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.widget.CommonViewHolder
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

class CheckListItemCardBinder(val delegate: Delegate? = null): BaseItemViewBinder<CheckListTemplate, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.checklist_item_big_card, parent, false)

        // The card takes 80% of the screen width
        val layoutParams = view.getLayoutParams()
        // Uses the system display metrics rather than the parent's width, so on a 1080-pixel-wide
        // screen the card is 864 pixels wide whatever the list's padding.
        layoutParams.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8f).toInt()

        return CommonViewHolder(view)
    }

    /**
     * Both branches set text, images, visibility and listeners because holders are recycled. A
     * view left untouched would keep values from the previous template bound to it.
     */
    override fun onBindHolder(holder: CommonViewHolder, item: CheckListTemplate) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.checklist_item_name)
                .text = item.name
        // A non-null item marks the template as done: its image, description, date, place and like
        // state are shown, with share visible and hide gone.
        item.item?.let {
            itemView.findViewById<ImageView>(R.id.checklist_item_image)
                    .scaleType = ImageView.ScaleType.CENTER_CROP
            itemView.findViewById<ImageView>(R.id.checklist_item_image)
                    .setImageUrl(it.image)
            // An empty description on the item falls back to the template's own description.
            if (it.desc.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.checklist_item_desc)
                        .text = it.desc
            } else {
                itemView.findViewById<TextView>(R.id.checklist_item_desc)
                        .text = item.desc
            }
            val date = formattedDateString(it.time)
            // When a place is present it follows the date after a single space; otherwise only the
            // date is shown.
            if (it.place.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.checklist_item_date_place)
                        .text = "$date ${it.place}"
            } else {
                itemView.findViewById<TextView>(R.id.checklist_item_date_place)
                        .text = date
            }
            itemView.findViewById<TextView>(R.id.checklist_item_date_place)
                    .visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.checklist_item_action)
                    .setImageResource(R.drawable.checklist_item_added)
            itemView.findViewById<ImageView>(R.id.checklist_item_like)
                    .setImageResource(if (it.liked) R.drawable.checklist_item_liked else R.drawable.checklist_item_not_liked)
            itemView.findViewById<Button>(R.id.checklist_item_share_button)
                    .visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.checklist_item_hide_button)
                    .visibility = View.GONE
        } ?: run {
            itemView.findViewById<ImageView>(R.id.checklist_item_image)
                    .scaleType = ImageView.ScaleType.CENTER
            itemView.findViewById<ImageView>(R.id.checklist_item_image)
                    .setImageResource(R.drawable.checklist_undone_placeholder)
            itemView.findViewById<TextView>(R.id.checklist_item_desc)
                    .text = item.desc
            itemView.findViewById<TextView>(R.id.checklist_item_date_place)
                    .text = ""
            itemView.findViewById<ImageView>(R.id.checklist_item_action)
                    .setImageResource(R.drawable.checklist_item_not_added)
            itemView.findViewById<ImageView>(R.id.checklist_item_like)
                    .setImageResource(R.drawable.checklist_item_not_liked)
            itemView.findViewById<Button>(R.id.checklist_item_share_button)
                    .visibility = View.GONE
            itemView.findViewById<Button>(R.id.checklist_item_hide_button)
                    .visibility = View.VISIBLE
        }
        // Listeners are replaced on every bind, so each click reports the holder and template
        // bound most recently. With a null delegate the clicks do nothing.
        itemView.findViewById<CardView>(R.id.checklist_item_card)
                .setOnClickListener {
                    delegate?.onClickCheckListItem(holder, item)
                }
        itemView.findViewById<ImageView>(R.id.checklist_item_like)
                .setOnClickListener {
                    delegate?.onClickCheckListItemLikeButton(holder, item)
                }
        itemView.findViewById<Button>(R.id.checklist_item_share_button)
                .setOnClickListener {
                    delegate?.onClickCheckListItemShareButton(holder, item)
                }
        itemView.findViewById<Button>(R.id.checklist_item_hide_button)
                .setOnClickListener {
                    delegate?.onClickCheckListItemHideButton(holder, item)
                }
    }

    /**
     * Receives taps from the card, each with the holder and the template it was bound to.
     */
    interface Delegate {
        fun onClickCheckListItem(holder: CommonViewHolder, item: CheckListTemplate)
        fun onClickCheckListItemLikeButton(holder: CommonViewHolder, item: CheckListTemplate)
        fun onClickCheckListItemShareButton(holder: CommonViewHolder, item: CheckListTemplate)
        fun onClickCheckListItemHideButton(holder: CommonViewHolder, item: CheckListTemplate)
    }

    // Formats the time as yyyy/MM/dd in the default zone offset
    private fun formattedDateString(time: Long): String {
        // The stored time is read as seconds since the epoch, not milliseconds.
        val instant = Instant.ofEpochSecond(time)
        val dateTime = LocalDateTime.ofInstant(instant, defaultZoneOffset())
        return DateTimeFormatter.ofPattern("yyyy/MM/dd").format(dateTime)
    }
}
