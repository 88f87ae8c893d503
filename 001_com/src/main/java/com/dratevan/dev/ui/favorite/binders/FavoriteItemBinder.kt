/*
 * Binds a saved favourite row. It chooses an icon from the item's type, shows the content, formats
 * the date as month and day, and fills the count and day labels. Taps go to the Delegate.
 */
package com.dratevan.dev.ui.favorite.binders

import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.ui.activity.MemoryFavIconAlertActivity
import com.dratevan.dev.ui.common.CommonItemViewBinder
import com.dratevan.dev.ui.favorite.FavoriteListItem
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.IconImageView

class FavoriteItemBinder(
        val delegate: Delegate)
    : CommonItemViewBinder<FavoriteListItem.FavoriteItem>() {

    override fun layoutResId() = R.layout.listitem_memoryfav

    override fun onBindHolder(holder: CommonViewHolder, item: FavoriteListItem.FavoriteItem) {

        with (item.item) {
            // Icon types 1..12 map to their icon; any other type falls back to the last icon
            val lastIconIndex = MemoryFavIconAlertActivity.ICON_RESOURCES.size - 1
            // Type 3 selects index 2, while 0 or 13 select the last index. Indices up to 11 need
            // ICON_RESOURCES to have at least 12 entries.
            val iconResIndex = if (this.iconType in 1..12) (this.iconType - 1) else lastIconIndex
            holder.containerView.findViewById<IconImageView>(R.id.favorite_icon).setImageResource(MemoryFavIconAlertActivity.ICON_RESOURCES[iconResIndex])

            holder.containerView.findViewById<TextView>(R.id.favorite_content).text = this@with.content
            // Month and day are taken from fixed positions of the date string
            val mon = this@with.date.substring(5, 7)
            val day = this@with.date.substring(8, 10)
            // Leading zeros are kept, so month 03 and day 07 display as 03月07日.
            val sb = StringBuilder()
            sb.append(mon)
            sb.append("月")
            sb.append(day)
            sb.append("日")
            holder.containerView.findViewById<TextView>(R.id.favorite_date).text = sb.toString()

            holder.containerView.findViewById<TextView>(R.id.listitem_memoryfav_counttext).text = this@with.countText
            holder.containerView.findViewById<TextView>(R.id.listitem_memoryfav_day).text = this@with.dayText
        }

        // The Delegate receives the wrapper item, not the inner FavouriteItem.
        holder.itemView.setOnClickListener { delegate.onClickFavoriteItem(item) }
    }

    interface Delegate {
        fun onClickFavoriteItem(item: FavoriteListItem.FavoriteItem)
    }
}
