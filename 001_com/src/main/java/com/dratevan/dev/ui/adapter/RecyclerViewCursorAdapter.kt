package com.dratevan.dev.ui.adapter

import android.database.Cursor
import android.provider.BaseColumns
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over the rows of a cursor: subclasses bind and type a row with the cursor
 * already moved to it. Row ids come from the cursor's _id column.
 */
abstract class RecyclerViewCursorAdapter<VH : RecyclerView.ViewHolder>(cursor: Cursor?) : RecyclerView.Adapter<VH>() {

    var cursor: Cursor? = null
        private set

    private var rowIdColumn = -1

    init {
        setHasStableIds(true)
        swapCursor(cursor)
    }

    abstract fun onBindViewHolder(holder: VH, cursor: Cursor)

    abstract fun getItemViewType(position: Int, cursor: Cursor): Int

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, moveTo(position))
    }

    override fun getItemViewType(position: Int): Int = getItemViewType(position, moveTo(position))

    override fun getItemCount(): Int = cursor?.count ?: 0

    override fun getItemId(position: Int): Long = moveTo(position).getLong(rowIdColumn)

    /** Shows the rows of newCursor, or none for null; the old cursor is not closed here. */
    fun swapCursor(newCursor: Cursor?) {
        if (newCursor === cursor) return
        cursor = newCursor
        rowIdColumn = newCursor?.getColumnIndexOrThrow(BaseColumns._ID) ?: -1
        notifyDataSetChanged()
    }

    private fun moveTo(position: Int): Cursor {
        val current = cursor ?: throw IllegalStateException("No cursor to read row $position from")
        if (!current.moveToPosition(position)) throw IllegalStateException("Cursor has no row $position")
        return current
    }
}
