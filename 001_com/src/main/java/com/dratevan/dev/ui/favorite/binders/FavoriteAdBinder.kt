/*
 * Binds an ad row by filling its title and tip text from the plugin, and sends row taps to a
 * Delegate supplied by the owner.
 */
package com.dratevan.dev.ui.favorite.binders

import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.CommonItemViewBinder
import com.dratevan.dev.ui.favorite.FavoriteListItem
import com.dratevan.dev.ui.widget.CommonViewHolder

class FavoriteAdBinder(val delegate: Delegate) : CommonItemViewBinder<FavoriteListItem.Ad>() {

    override fun layoutResId() = R.layout.favorite_ad_item

    override fun onBindHolder(holder: CommonViewHolder, item: FavoriteListItem.Ad) {
        holder.containerView.findViewById<TextView>(R.id.favorite_ad_title).text = item.item.title
        holder.containerView.findViewById<TextView>(R.id.favorite_ad_tip).text = item.item.tip

        // The listener is set again on every bind and replaces the previous one, so a recycled row
        // reports the item it currently shows.
        holder.itemView.setOnClickListener { delegate.onClickFavoriteAd(item) }
    }

    interface Delegate {
        fun onClickFavoriteAd(ad: FavoriteListItem.Ad)
    }
}
