/*
 * Renders the block grid row: each holder owns a nested RecyclerView with a four-column grid and
 * its own MultiTypeAdapter, which draws AiyaBlock entries with BlockItemViewBinder. Binding swaps
 * in the Blocks item's list and refreshes the whole inner grid.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.persistence.bean.AiyaBlock

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class BlocksViewBinder : ItemViewBinder<AiyaMainItemType.Blocks, BlocksViewBinder.BlocksViewHolder>() {

    override fun onBindViewHolder(holder: BlocksViewHolder, item: AiyaMainItemType.Blocks) {
        holder.adapter.setItems(item.blocks)
        // setItems only replaces the list, so this full refresh is what makes the grid redraw; for
        // example, 6 blocks lay out as a row of 4 and a row of 2.
        holder.adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlocksViewHolder {
        val root: View = inflater.inflate(R.layout.aiya_main_blocks, parent, false)
        return BlocksViewHolder(root).also {
            it.recyclerView.layoutManager = GridLayoutManager(parent.context,4)
            it.recyclerView.adapter = it.adapter
        }
    }

    inner class BlocksViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.blocks_recycler_view)
        val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter().apply { register(AiyaBlock::class.java, BlockItemViewBinder()) } }
    }
}
