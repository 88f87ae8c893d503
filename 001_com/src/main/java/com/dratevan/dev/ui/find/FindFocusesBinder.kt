/*
 * Binds a Focuses item to a banner of icons and opens a focus's url when its slide is tapped.
 */
package com.dratevan.dev.ui.find

import com.dratevan.dev.R
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.ui.common.CommonItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerBase
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal

class FindFocusesBinder : CommonItemViewBinder<Focuses>() {
    override fun onBindHolder(holder: CommonViewHolder, item: Focuses) {
        holder.itemView.run {
            findViewById<RecyclerViewBannerNormal>(R.id.focuses).setData(item.focuses.map { it.icon }, object : RecyclerViewBannerBase.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // getOrNull gives null for a position outside the list, so openUrl receives a
                    // null url instead of the lookup throwing.
                    UrlUtils().openUrl(item.focuses.getOrNull(position)?.url, context)
                }

            })
            // Auto-play runs only when enabled and there are at least two slides to rotate.
            findViewById<RecyclerViewBannerNormal>(R.id.focuses).setAutoPlaying(item.autoPlay && item.focuses.size > 1)

        }
    }

    override fun layoutResId(): Int = R.layout.focus_layout
}
