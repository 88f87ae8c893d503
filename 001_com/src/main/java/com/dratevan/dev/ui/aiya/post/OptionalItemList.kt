/*
 * Maps a predicate to a list holding one SpaceItem(5) when it returns true, otherwise an empty
 * list.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.ui.common.SpaceItem

internal object OptionalItemList : (() -> Boolean) -> List<Any> {
    override fun invoke(pred: () -> Boolean): List<Any> = listIfTrue(pred)

    fun listIfTrue(pred: () -> Boolean): List<Any> =
            if (pred()) listOf(SpaceItem(5)) else emptyList()
}
