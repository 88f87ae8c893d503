/*
 * Extension helpers that push new lists into adapters, either redrawing every row or computing a
 * diff off the main thread and applying it on the main thread. Rx observables can be bound so that
 * each emitted list takes one of those two paths. The diff path keeps each adapter's newest
 * requested list in the shared weak map, so only the latest request is applied. The register
 * helpers pass the reified class to MultiTypeAdapter.register.
 */
package com.dratevan.dev.common

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.ui.common.GenericAdapter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.OneToManyFlow
import java.util.WeakHashMap

/** The list each adapter was last given to show: the diff of a list a newer one overtook is dropped. */
private val requested = WeakHashMap<GenericAdapter<*>, List<*>>()

fun <T> GenericAdapter<T>.updateItemsWithDiff(items: List<T>) {
    // The old data and the shown list are captured before the coroutine starts, so the diff
    // compares against what existed at call time.
    val oldItems = this.data
    val shown = this.items
    requested[this] = items

    GlobalScope.launch(Dispatchers.Main) {
        // The diff runs on the Default dispatcher, and the result resumes on Main, so setItems and
        // dispatching happen on the UI thread.
        async(Dispatchers.Default) {
            DiffUtil.calculateDiff(CommonDiffCallback(oldItems, items), false)
        }.await().also {
            // The check uses identity, so a newer call with an equal list still wins. If call A's
            // diff finishes after call B has replaced the entry, A is dropped.
            if (requested[this@updateItemsWithDiff] !== items) return@also
            // A list shown while this diff ran makes it stale: then every row is redrawn.
            val stale = this@updateItemsWithDiff.items !== shown
            setItems(items)
            if (stale) notifyDataSetChanged() else it.dispatchUpdatesTo(this@updateItemsWithDiff)
        }
    }
}

/**
 * Makes no diff, so every row is rebound.
 */
fun <T> GenericAdapter<T>.updateItems(items: List<T>) {
    this.data = items
    this.notifyDataSetChanged()
}


inline fun <reified T> MultiTypeAdapter.register(): OneToManyFlow<T> {
    return register(T::class.java)
}

inline fun <reified T, VH : RecyclerView.ViewHolder> MultiTypeAdapter.register(binder: ItemViewBinder<T, VH>) {
    register(T::class.java, binder)
}

/**
 * Each emission replaces the whole list, and updates continue until the returned Disposable is
 * disposed.
 */
fun <T> GenericAdapter<T>.bindToItems(item: io.reactivex.Observable<List<T>>): Disposable {
    return item.subscribeWith(EmptyObserver.onNext {
        updateItems(it)
    })
}

fun <T> GenericAdapter<T>.bindToItemsWithDiff(item: io.reactivex.Observable<List<T>>): Disposable {
    return item.subscribeWith(EmptyObserver.onNext {
        updateItemsWithDiff(it)
    })
}

fun MultiTypeAdapter.updateItems(items: List<Any>) {
    this.setItems(items)
    this.notifyDataSetChanged()
}


fun MultiTypeAdapter.bindToItems(item: io.reactivex.Observable<List<Any>>): Disposable {
    return item.subscribeWith(EmptyObserver.onNext {
        updateItems(it)
    })
}
