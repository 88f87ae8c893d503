/*
 * Shows a Plugin as a tappable button in a multitype list. The holder inflates the button layout
 * once, and each bind fills in the icon (loaded with fit-center scaling) and the title. A tap
 * passes the item's url to UrlHelper's jumpActivity.
 */
package com.dratevan.dev.ui.note

import androidx.appcompat.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

class FeedButtonItemViewBinder : ItemViewBinder<Plugin, CommonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Passing false for attachToRoot leaves the list itself to attach the row, so the view is
        // not added to parent twice.
        val view = inflater.inflate(R.layout.feed_home_button, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: Plugin) {
        // The click listener captures this context, so the same context is used for image loading
        // and navigation.
        val context = holder.itemView.context
        val url = item.icon
        LovenoteImageLoader.loadFitCenterImage(
                context,
                url,
                holder.itemView.findViewById<ImageView>(R.id.feed_home_button_image)
        )
        holder.itemView.findViewById<AppCompatTextView>(R.id.feed_home_button_title).text = item.title
        // A new listener is set on every bind, replacing the old one, so a recycled holder acts on
        // its current item rather than an earlier one.
        holder.itemView.setOnClickListener {
            UrlHelper().jumpActivity(item.url, context)
        }
    }
}
