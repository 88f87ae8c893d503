/*
 * Feeds item lists into a MultiTypeAdapter through a two-slot queue. It computes the DiffUtil diff
 * on a background coroutine and applies it on the main dispatcher. A worker skips any list that
 * already has a newer one waiting. dispatchUpdates falls back to a full refresh when the data
 * changed after the diff began.
 */
package com.dratevan.dev.recyclerview

import androidx.recyclerview.widget.DiffUtil
import com.dratevan.dev.common.CommonDiffCallback
import com.dratevan.dev.rx.EmptyObserver
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.ArrayBlockingQueue

open class GenericAdapter<T>: MultiTypeAdapter() {
    // Item lists waiting to be diffed against the current data
    private val pendingItems = ArrayBlockingQueue<List<T>>(2)
    /**
     * The getter returns a copy of the adapter's items cast to List<T>. dispatchUpdates follows
     * each assignment with its own notification.
     */
    var data: List<T>
        get() = items.toList() as List<T>
        set(value) {
            items = value
        }

    fun updateItems(items: List<T>) {
        // When both slots are full, the oldest list is dropped. For example, with A and B queued,
        // offering C leaves B and C.
        while (!pendingItems.offer(items)) {
            pendingItems.poll()
        }
        // The current data is captured here, on the caller's thread, as the baseline for the diff.
        updateItemsImpl(currentItems = data)
    }

    fun bindToItems(item: Observable<List<T>>): Disposable =
        item.subscribeWith(EmptyObserver.onNext { updateItems(it) })

    fun bindToItems(item: ObservableSubscribeProxy<List<T>>) {
        item.subscribe(this::updateItems)
    }

    private fun updateItemsImpl(currentItems: List<T>) {
        // Runs on GlobalScope's default dispatcher, so diffing stays off the main thread.
        GlobalScope.launch { // Async
            val nextItems = pendingItems.poll()
            val waitingItems = pendingItems.peek()
            if (nextItems != null) {
                // Newer items are already waiting in `pendingItems`, skip this one
                if (waitingItems != null) {
                    // The new worker keeps the same baseline, since nothing was applied.
                    updateItemsImpl(currentItems)
                } else {
                    val result = calculateDiff(currentItems = currentItems, nextItems = nextItems)

                    if(pendingItems.peek() != null) {   // Someone has added new items to queue in async
                        updateItemsImpl(currentItems)
                    } else {
                        launch(Dispatchers.Main) {
                            dispatchUpdates(items = nextItems, currentItems = currentItems, diffResult = result)
                        }
                    }
                }
            }
        }
    }

    protected open fun calculateDiff(
        currentItems: List<T>,
        nextItems: List<T>
    ): DiffUtil.DiffResult = DiffUtil.calculateDiff(
        CommonDiffCallback(
            currentItems,
            nextItems
        ), false)

    private fun dispatchUpdates(
        items: List<T>,
        currentItems: List<T>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The diff is only valid if the data has not changed since it was calculated
        if(data == currentItems) {
            data = items
            diffResult.dispatchUpdatesTo(this)
        } else {
            // With a stale baseline the diff's positions would not match, so the whole list is
            // redrawn.
            data = items
            notifyDataSetChanged()
        }
    }

}
