/*
 * Renders a placeholder list row as a nested three-column grid of DiscoverContent items, taken
 * from the binder's constructor list rather than from the bound item. Each bind looks up the row's
 * views, gives the inner RecyclerView a fresh grid manager and MultiTypeAdapter, and fills it with
 * a copy of the current discoverContents.
 */
package com.dratevan.dev.ui.find

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.network.bean.DiscoverContent
import com.dratevan.dev.persistence.model.DiscoverPlaceholder
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverPlaceholderViewBinder(var discoverContents: List<DiscoverContent>) : BaseItemViewBinder<DiscoverPlaceholder, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.discover_place_holder_layout, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: DiscoverPlaceholder) {
        initView(holder.itemView, discoverContents)

    }

    private fun initView(view: View, contents: List<DiscoverContent>) {
        val selectFindIcon = view.findViewById<ImageView>(R.id.select_find_icon)
        val recyclerView = view.findViewById<RecyclerView>(R.id.find_recycler_view)
        val multiTypeAdapter = MultiTypeAdapter()
        val layoutManager = GridLayoutManager(view.context, 3, RecyclerView.VERTICAL, false)//创建布局管理
        // Recycled rows keep their decorations, so this check stops the spacing from being added
        // again on every bind.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(DiscoverItemDecoration())
        // Every cell takes one of three spans, so items fill rows three at a time; seven items
        // give three rows.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        recyclerView.layoutManager = layoutManager//设置布局管理器

        multiTypeAdapter.register(DiscoverContent::class.java, FindPluginBinder())
        recyclerView.adapter = multiTypeAdapter

        // Copying into a new list keeps later changes to discoverContents from altering the
        // adapter's items.
        val arrayList = arrayListOf<DiscoverContent>()
        arrayList.addAll(contents)
        multiTypeAdapter.items = (arrayList)
        multiTypeAdapter.notifyDataSetChanged()
    }
}
