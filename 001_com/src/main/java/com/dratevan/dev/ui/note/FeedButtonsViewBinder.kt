/*
 * Renders a NoteListItem.Plugins row as a four-column grid of plugin buttons. Each holder owns a
 * nested RecyclerView and its own MultiTypeAdapter, registered once for Plugin, and each bind
 * swaps in the item's plugin list and refreshes the whole grid.
 */
package com.dratevan.dev.ui.note

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class FeedButtonsViewBinder : ItemViewBinder<NoteListItem.Plugins, FeedButtonsViewBinder.HomeButtonsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeButtonsViewHolder {
        val view = inflater.inflate(R.layout.note_buttons, parent, false)
        return HomeButtonsViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeButtonsViewHolder, item: NoteListItem.Plugins) {
        // The list is replaced outright, so the full refresh redraws every button. For example,
        // going from 8 to 3 plugins shrinks the grid from two rows to one.
        holder.adapter.items = item.plugins
        holder.adapter.notifyDataSetChanged();
    }

    class HomeButtonsViewHolder(view: View) : CommonViewHolder(view) {
        val feedButtons = view.findViewById<RecyclerView>(R.id.home_buttons)
        val adapter = MultiTypeAdapter()

        init {
            adapter.register(Plugin::class.java, FeedButtonItemViewBinder())
            feedButtons.adapter = adapter
            feedButtons.layoutManager = GridLayoutManager(view.context, 4)
        }

    }

}
