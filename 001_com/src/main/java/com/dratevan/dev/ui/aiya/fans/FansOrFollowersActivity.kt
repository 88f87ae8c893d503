package com.dratevan.dev.ui.aiya.fans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.callback.FansOrFollowersCallBack
import com.dratevan.dev.persistence.FanOrFollower
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A page-by-page list of community users: the current user's fans or the users it follows. A page
 * shorter than [LIMIT] ends the paging; a refresh starts again at page 1.
 */
abstract class FansOrFollowersActivity : BaseAiyaActivity() {

    companion object {
        const val LIMIT = 20
    }

    private val disposables = CompositeDisposable()
    private val adapter = MultiTypeAdapter()
    private var users: List<FanOrFollower> = emptyList()
    private var page = 1
    private lateinit var refreshLayout: SmartRefreshLayout

    /** The title shown above the list. */
    protected abstract val titleRes: Int

    /** One page of the list, from page 1. */
    protected abstract fun load(page: Int, limit: Int): Observable<BaseJsonType<FansOrFollowersCallBack>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiya_fans)
        findViewById<TextView>(R.id.aiya_fans_title).setText(titleRes)
        adapter.register(FanOrFollower::class.java, UserBinder())
        val list = findViewById<RecyclerView>(R.id.aiya_fans_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        refreshLayout = findViewById(R.id.aiya_fans_refresh)
        refreshLayout.setOnRefreshListener { loadPage(1) }
        refreshLayout.setOnLoadMoreListener { loadPage(page + 1) }
        refreshLayout.autoRefresh()
    }

    private fun loadPage(next: Int) {
        disposables.add(load(next, LIMIT)
                .map { it.data?.data.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
                .subscribe({ rows ->
                    page = next
                    users = if (next == 1) rows else users + rows
                    refreshLayout.setEnableLoadMore(rows.size >= LIMIT)
                    adapter.items = users
                    adapter.notifyDataSetChanged()
                }, { it.printStackTrace() }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private class UserBinder : ItemViewBinder<FanOrFollower, UserBinder.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val avatar: ImageView = view.findViewById(R.id.aiya_fan_avatar)
            val name: TextView = view.findViewById(R.id.aiya_fan_name)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
                Holder(inflater.inflate(R.layout.item_aiya_fan, parent, false))

        override fun onBindViewHolder(holder: Holder, item: FanOrFollower) {
            holder.name.text = item.pre + item.suf
            val avatar = item.avatar
            if (avatar?.path != null) {
                LovenoteImageLoader.displayImage(holder.itemView.context,
                        UrlHelper.getImageUrl(avatar.host, avatar.path), holder.avatar)
            } else {
                holder.avatar.setImageResource(R.drawable.placeholder_boy)
            }
        }
    }
}
