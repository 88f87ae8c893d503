package com.dratevan.dev.ui.favorite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.UserFavoriteCallBack
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.FavouriteType
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.ui.adapter.modular.FavouriteItem
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.favorite.binders.FavoriteAdBinder
import com.dratevan.dev.ui.favorite.binders.FavoriteItemBinder
import com.dratevan.dev.ui.favorite.binders.FavoriteTopItemBinder
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util2.applySchedulers
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject

/**
 * 纪念日列表: a top item showing the first anniversary, then one row per anniversary, loaded a
 * page at a time from the lover's favorites.
 */
class FavoriteListActivity : BaseActivity(), HasUserInjection,
        FavoriteTopItemBinder.Delegate, FavoriteItemBinder.Delegate, FavoriteAdBinder.Delegate {

    @Inject
    lateinit var apiService: LoveNoteApiClient.LoveNoteApiService

    @Inject
    lateinit var userPreferences: UserPreferences

    private val adapter = GenericAdapter<FavoriteListItem>()
    private val favourites = ArrayList<FavouriteItem>()
    private var page = 1

    private lateinit var refreshLayout: SmartRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.favorite_list_activity)
        adapter.register(FavoriteListItem.TopItem::class.java, FavoriteTopItemBinder(this))
        adapter.register(FavoriteListItem.FavoriteItem::class.java, FavoriteItemBinder(this))
        adapter.register(FavoriteListItem.Ad::class.java, FavoriteAdBinder(this))
        val list = findViewById<RecyclerView>(R.id.favorite_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        refreshLayout = findViewById(R.id.favorite_refresh_layout)
        refreshLayout.setOnRefreshListener { load(1) }
        refreshLayout.setOnLoadMoreListener { load(page) }
        adapter.updateItems(listOf(FavoriteListItem.TopItem()))
        refreshLayout.autoRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val actionBar = BackableActionBar(this)
        actionBar.setCenterTitleText("纪念日")
        actionBar.setRightIcon(R.drawable.common_btn_add) { LNFavCreateActivity.startCreate(this) }
        actionBar.attachToActionBar()
        return true
    }

    /** Requests [requestPage]; page 1 replaces the list, later pages append to it. */
    private fun load(requestPage: Int) {
        disposables.add(apiService.getUserFavorite(userPreferences.loverId(), null, requestPage, PAGE_SIZE)
                .applySchedulers()
                .subscribe({ data ->
                    val favorites = data?.data?.favorites.orEmpty()
                    if (requestPage == 1) favourites.clear()
                    favourites.addAll(favorites.map { toFavouriteItem(it) })
                    // page only advances when a non-empty page arrives.
                    if (favorites.isNotEmpty()) page = requestPage + 1
                    showItems()
                    refreshLayout.finishRefresh()
                    if (favorites.size < PAGE_SIZE) refreshLayout.finishLoadMoreWithNoMoreData()
                    else refreshLayout.finishLoadMore()
                }, {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }))
    }

    private fun showItems() {
        adapter.updateItems(listOf(FavoriteListItem.TopItem(favourites.firstOrNull())) +
                favourites.map { FavoriteListItem.FavoriteItem(it) })
    }

    private fun toFavouriteItem(item: UserFavoriteCallBack.Favorites): FavouriteItem {
        val favouriteItem = FavouriteItem()
        favouriteItem.id = item.id
        // Null fields keep FavouriteItem's own defaults.
        item.description?.let { favouriteItem.description = it }
        favouriteItem.ownerUserId = item.owner_user_id
        favouriteItem.date = item.date
        item.sys_fav_ids?.let { favouriteItem.sysFavIds = it }
        favouriteItem.type = item.type
        favouriteItem.iconType = item.icon_type
        item.bg_url?.let { favouriteItem.bgUrl = it }
        favouriteItem.fontStyle = item.fontStyle
        favouriteItem.dateType = item.dateType
        return favouriteItem
    }

    /** Opens the browser at [item], passing only its id, as Gson under "FavouriteType". */
    private fun openFavourite(item: FavouriteItem) {
        val type = FavouriteType()
        type.id = item.id
        val intent = Intent(this, LNFavListBrowserActivity::class.java)
        intent.putExtra("FavouriteType", Gson().toJson(type))
        startActivity(intent)
    }

    override fun onClickFavoriteTopItem(item: FavoriteListItem.TopItem) {
        // With no anniversary yet, the top item leads to creating one.
        val favourite = item.item
        if (favourite != null) openFavourite(favourite) else LNFavCreateActivity.startCreate(this)
    }

    override fun onClickFavoriteItem(item: FavoriteListItem.FavoriteItem) {
        openFavourite(item.item)
    }

    override fun onClickFavoriteAd(ad: FavoriteListItem.Ad) {
        val url = ad.item.url
        if (!TextUtils.isEmpty(url)) {
            UrlHelper().jumpActivity(url, this)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
