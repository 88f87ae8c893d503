/*
 * Base adapter for list views that reuses row views. A subclass inflates a holder whose itemView
 * becomes the row. The holder is kept in the view's tag, so a recycled row skips inflation and is
 * only rebound.
 */
package com.dratevan.dev.contextutil

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * 全局统一Adapter类
 */
abstract class CommonBaseAdapter<VH : CommonViewHolder>(
        val context: Context) : BaseAdapter() {

    abstract fun onCreateHolder(inflater: LayoutInflater, position: Int, parent: ViewGroup?): VH
    abstract fun onBindHolder(holder: VH, position: Int)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        @Suppress("UNCHECKED_CAST") val holder: VH
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            holder = onCreateHolder(inflater, position, parent)
            view = holder.itemView
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as VH
        }
        // Binding runs for new rows and recycled rows alike, so onBindHolder must overwrite every
        // field it sets. Otherwise values from an earlier position show through.
        onBindHolder(holder, position)
        return view
    }
}
