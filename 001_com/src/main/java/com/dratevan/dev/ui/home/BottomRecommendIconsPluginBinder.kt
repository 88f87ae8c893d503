package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * Binds one recommended icon: its image, its title, and a click that logs an event and opens its
 * link.
 */
class BottomRecommendIconsPluginBinder: BaseItemViewBinder<BottomRecommendIcon, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view =
            inflater.inflate(R.layout.bottom_recommend_icons_plugin,
                             parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: BottomRecommendIcon) {
        val icon = item.content
        val context = holder.itemView.context
        val url = icon.imageUrl
        ImageLoader.load(
            context,
            url,
            holder.itemView.findViewById<ImageView>(R.id.bottom_recommend_icons_plugin_image)
        )

        holder.itemView.findViewById<TextView>(R.id.bottom_recommend_icons_plugin_text).apply {
            text = item.content.title
        }

        holder.itemView.setOnClickListener {
            // The position is part of the event name, so position 4 logs
            // "6_main_recommend_icon4_clicked".
            EventTracker.logEvent("6_main_recommend_icon${item.position}_clicked")
            // The link is read from item when clicked, so it is the item bound last to this
            // holder.
            UrlUtils().openUrl(item.content.link, holder.itemView.context)
        }

        // Items in a row of three: the first gets an end margin, the second a start margin, the
        // third neither, so a recycled holder loses any margin left by its earlier item. The
        // view's own params are changed in place, so their type and other fields stay; assigning
        // them back makes the view lay out again.
        val plugin = holder.itemView.findViewById<LinearLayout>(R.id.bottom_recommend_icons_plugin_sl)
        (plugin.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            marginStart = if (item.position % 3 == 1) co.mobiwise.materialintro.utils.Utils.dpToPx(15) else 0
            marginEnd = if (item.position % 3 == 0) co.mobiwise.materialintro.utils.Utils.dpToPx(15) else 0
            plugin.layoutParams = this
        }
    }


}
