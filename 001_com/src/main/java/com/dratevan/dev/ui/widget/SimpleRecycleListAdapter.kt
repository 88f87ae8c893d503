/*
 * Adapter with one String binder: each item inflates the given layout and fills its content_text
 * view. Clicks report the item, its bound position and the holder to the supplied listener.
 */
package com.dratevan.dev.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.ui.view.BaseTextView
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class SimpleRecycleListAdapter(@LayoutRes layout: Int, data: List<String>, itemClickListener: OnItemClickListener) : MultiTypeAdapter(data) {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The layout passed to the adapter must contain a BaseTextView with this id.
         */
        val content: BaseTextView = view.findViewById(R.id.content_text)
    }

    class StringViewBinder(@LayoutRes val layout: Int, val itemClickListener: OnItemClickListener) : ItemViewBinder<String, ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = inflater.inflate(layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: String) {
            // Read at bind time and captured by the click lambda below.
            val position = getPosition(holder)
            holder.content.text = item
            holder.view.setOnClickListener {
                itemClickListener.onItemClick(item, position, holder)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: String, position: Int, holder: ViewHolder)
    }

    init {
        // Routes every String item in data through this binder.
        register(String::class.java, StringViewBinder(layout,  itemClickListener))
    }
}
