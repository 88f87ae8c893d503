/*
 * Models the three kinds of rows a favorite list can show: an optional top entry, an ad plugin,
 * and a wrapped favourite item.
 */
package com.dratevan.dev.ui.favorite

import com.dratevan.dev.net.callback.Discover4dot4CallBack
import com.dratevan.dev.ui.adapter.modular.FavouriteItem

sealed class FavoriteListItem {
    data class TopItem(
            val item: FavouriteItem? = null) : FavoriteListItem()

    data class Ad(val item: Discover4dot4CallBack.Plugin) : FavoriteListItem()
    data class FavoriteItem(val item: FavouriteItem) : FavoriteListItem()
}
