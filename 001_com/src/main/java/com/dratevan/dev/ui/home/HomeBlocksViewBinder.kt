/*
 * Binds a HomeBlocks item to the banner in the home_blocks layout. The banner gets each block's
 * icon in list order, so a click at a position reads the block at that same index and passes its
 * url and the item's context to UrlHelper().jumpActivity.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerBase
import com.dratevan.dev.ui.widget.banner.RecyclerViewBannerNormal
import me.drakeet.multitype.ItemViewBinder

class HomeBlocksViewBinder: ItemViewBinder<HomeBlocks, CommonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.home_blocks,parent,false))
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: HomeBlocks) {
        holder.itemView.findViewById<RecyclerViewBannerNormal>(R.id.ad_blocks).initBannerImageView(item.blocks.map { it.icon }, object : RecyclerViewBannerBase.OnBannerItemClickListener{
            override fun onItemClick(position: Int) {
                val block = item.blocks[position]
                UrlHelper().jumpActivity(block.url,holder.itemView.context)
            }

        })
        // Autoplay runs only with two or more blocks and the flag set, so a single block stays
        // still even when autoPlay is true. The else branch turns it off on a recycled holder that
        // played before.
        if (item.blocks.size > 1 && item.autoPlay) {
            holder.itemView.findViewById<RecyclerViewBannerNormal>(R.id.ad_blocks).setAutoPlaying(true)
        } else {
            holder.itemView.findViewById<RecyclerViewBannerNormal>(R.id.ad_blocks).setAutoPlaying(false)
        }
    }
}
