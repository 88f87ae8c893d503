/*
 * Fills one cell of a three-column discovery grid: onCreateHolder inflates the layout and
 * onBindHolder loads the image, sets the title, adds a click handler that tracks early positions
 * and opens the link, and then sets the cell's side margins from its column.
 */
package com.dratevan.dev.ui.find

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import co.mobiwise.materialintro.utils.Utils
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.network.bean.DiscoverContent
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.find_plugin.view.*

class FindPluginBinder() : BaseItemViewBinder<DiscoverContent, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val v = inflater.inflate(R.layout.find_plugin, parent, false)
        return CommonViewHolder(v)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: DiscoverContent) {
        val itemView = holder.itemView
        val context = itemView.context

        val imageUrl = item.content.imageUrl

        ImageLoader.load(context, imageUrl, itemView.findViewById<ImageView>(R.id.find_plugin_image))

        itemView.find_plugin_text.text = item.content.title

        itemView.setOnClickListener {

            // Only positions 0 through 9 send an event: position 9 sends one ending in 9, and
            // position 10 sends none. The link opens either way.
            if (item.position <= 9) {
                EventTracker.track("6_profile_discovery_icon${item.position}")
            }

            UrlUtils().openUrl(item.content.link, itemView.context)

        }

        // The item's column in a row of three decides which side gets a margin
        when (item.position % 3) {
            // For example, position 6 gives 6 % 3 = 0, so the cell gets no left margin and a right
            // margin of 15 dp converted to pixels.
            0 -> {
                // Changes the view's own params, then assigns them back so the new margin takes
                // effect.
                (itemView.plugin_sl.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // If the params are not MarginLayoutParams, the as? cast yields null and the
                    // margins stay as they were.
                    leftMargin = 0
                    rightMargin = Utils.dpToPx(15)
                    itemView.plugin_sl.layoutParams = this
                }
            }
            1 -> {
                (itemView.plugin_sl.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    rightMargin = 0
                    // For example, position 4 gives 4 % 3 = 1, so the cell gets a 15 dp left
                    // margin and no right margin.
                    leftMargin = Utils.dpToPx(15)
                    itemView.plugin_sl.layoutParams = this
                }
            }
            2 -> {
                // No margin on either side. The view's own params are changed, so they stay the
                // parent FrameLayout's type.
                (itemView.plugin_sl.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // Every branch sets both margins because holders are reused, so a view bound
                    // earlier in another column would otherwise keep that column's margin.
                    leftMargin = 0
                    rightMargin = 0
                    itemView.plugin_sl.layoutParams = this
                }
            }
        }

    }

}
