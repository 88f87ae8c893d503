/*
 * Adds the same queued background diffing, but uses PayloadDiffCallback so changed Diffable rows
 * also get change payloads.
 */
package com.dratevan.dev.recyclerview

import androidx.recyclerview.widget.DiffUtil

class GenericDiffableAdapter<T: Diffable<T, *>>: GenericAdapter<T>() {

    override fun calculateDiff(
        currentItems: List<T>,
        nextItems: List<T>
    ): DiffUtil.DiffResult = DiffUtil.calculateDiff(
        PayloadDiffCallback(
            currentItems,
            nextItems
        ), false)

}
