/*
 * Renders a HomeButton as a nested four-column grid. Each view holder builds its own
 * MultiTypeAdapter once and registers HomeButtonItemViewBinder for Plugin items. Each bind then
 * swaps in the item's button list and redraws it.
 */
package com.dratevan.dev.ui.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class HomeButtonsViewBinder: ItemViewBinder<HomeButton, HomeButtonsViewBinder.HomeButtonViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeButtonViewHolder {
        return HomeButtonViewHolder(inflater.inflate(R.layout.home_buttons,parent,false))
    }

    override fun onBindViewHolder(holder: HomeButtonViewHolder, item: HomeButton) {
        holder.adapter.items = item.buttons
        // The whole list is replaced, so a full refresh is used rather than per-item change
        // notices.
        holder.adapter.notifyDataSetChanged()
    }

    class HomeButtonViewHolder(view: View): CommonViewHolder(view){
        val buttons = view.findViewById<RecyclerView>(R.id.home_buttons)
        val adapter = MultiTypeAdapter()

        init {
            adapter.register(Plugin::class.java,HomeButtonItemViewBinder())
            buttons.adapter = adapter
            // With four columns, six buttons lay out as a row of four and then a row of two.
            buttons.layoutManager = GridLayoutManager(view.context,4)
            buttons.setBackgroundResource(R.color.background)
        }
    }
}
