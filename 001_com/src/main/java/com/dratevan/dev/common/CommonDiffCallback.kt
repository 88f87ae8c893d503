/*
 * DiffUtil queries this callback by index over two list snapshots to compute inserts, removals and
 * moves; since content checks always pass, no item change updates are produced.
 */
package com.dratevan.dev.common

import androidx.recyclerview.widget.DiffUtil

/**
 * Items are compared by equality; contents are always treated as unchanged.
 */
open class CommonDiffCallback<out T>(protected val oldItems: List<T>, protected val newItems: List<T>)
    : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    /**
     * For a data class, any field change makes the item differ, so it shows as a removal plus an
     * insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun getNewListSize(): Int = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
}
