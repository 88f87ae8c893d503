/*
 * Binds a SweetContentGroup by filling a nested RecyclerView with its items, each drawn by
 * PersonalContentBinder2 in a four-column vertical grid. Each bind builds a fresh MultiTypeAdapter
 * and GridLayoutManager, replacing whatever the recycled view held before.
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

class PersonalCustomViewBinder : BaseItemViewBinder<SweetContentGroup, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val root = inflater.inflate(R.layout.ln_personal_custom_layout, parent, false)
        return CommonViewHolder(root)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: SweetContentGroup) {
        // Lookups search only this item, not the rest of the window.
        val context = holder.itemView
        initView(context, item.sweetList)
    }

    private fun initView(context: View, sweetList: SweetContentList) {
        val recyclerView = context.findViewById<RecyclerView>(R.id.ln_personal_custom_recycler_view)
        val adapter = MultiTypeAdapter()
        val layoutManager = GridLayoutManager(context.context, 4, GridLayoutManager.VERTICAL, false)
        layoutManager.spanSizeLookup = CustomSpanSizeLookup()
        recyclerView.layoutManager = layoutManager
        // IndexedContent is the only registered type, so every entry in sweetList.items must be
        // one for the adapter to find a binder.
        adapter.register(IndexedContent::class.java, PersonalContentBinder2())
        recyclerView.adapter = adapter
        // The items are copied into a new list, so later changes to sweetList.items do not reach
        // the adapter.
        val items = ArrayList<Any>()
        items.addAll(sweetList.items)
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Every position takes one of the four spans, so seven items lay out as a row of four and a
     * row of three.
     */
    class CustomSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
}
