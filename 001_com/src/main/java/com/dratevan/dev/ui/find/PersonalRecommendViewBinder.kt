/*
 * Binds a RegularContentGroup by showing its items in a nested four-column vertical grid, each
 * drawn by PersonalContentBinder4. A new MultiTypeAdapter and GridLayoutManager are made on every
 * bind, so a recycled view never keeps the previous group's adapter or list.
 */
package com.dratevan.dev.ui.find

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.MultiTypeAdapter

class PersonalRecommendViewBinder : BaseItemViewBinder<RegularContentGroup, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val root = inflater.inflate(R.layout.ln_personal_recommend_layout, parent, false)
        return CommonViewHolder(root)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: RegularContentGroup) {
        // Lookups search only this item, not the rest of the window.
        val context = holder.itemView
        initView(context, item.regularList)
    }

    private fun initView(context: View, regularList: RegularContentList) {
        val recyclerView = context.findViewById<RecyclerView>(R.id.ln_personal_recommend_recycler_view)
        val adapter = MultiTypeAdapter()
        val layoutManager = GridLayoutManager(context.context, 4, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = RecommendSpanSizeLookup()
        recyclerView.layoutManager = layoutManager
        // PersonalContentBinder4 picks margins from index % 4, which matches the four columns set
        // here when the indexes count from zero along this list.
        adapter.register(IndexedContent::class.java, PersonalContentBinder4())
        recyclerView.adapter = adapter
        val items = ArrayList<Any>()
        items.addAll(regularList.items)
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * With every span size 1, nine items fill two rows of four and a last row holding one.
     */
    class RecommendSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
}
