package com.dratevan.dev.ui.common

import android.content.Context
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/**
 * [CursorRecyclerAdapter] for subclasses that bind a row in
 * `onBindViewHolder(holder, cursor, position)`.
 */
abstract class CursorRecyclerViewAdapter<VH : RecyclerView.ViewHolder>(
        context: Context, cursor: Cursor?, autoRequery: Boolean
) : CursorRecyclerAdapter<VH>(context, cursor, autoRequery) {

    abstract fun onBindViewHolder(viewHolder: VH?, cursor: Cursor?, position: Int)

    override fun bindView(viewHolder: VH, cursor: Cursor, position: Int) {
        onBindViewHolder(viewHolder, cursor, position)
    }
}
