package com.dratevan.dev.contextutil

import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.rx.EmptyObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.OneToManyFlow

/**
 * Reified T lets callers register a type without passing its Class.
 */
inline fun <reified T> MultiTypeAdapter.register(): OneToManyFlow<T> =
        register(T::class.java)

inline fun <reified T, VH : RecyclerView.ViewHolder> MultiTypeAdapter.register(binder: ItemViewBinder<T, VH>) =
        register(T::class.java, binder)

/**
 * Each emitted list replaces the items; dispose the result to stop updates and release the
 * observer's hold on this adapter.
 */
fun <T> GenericAdapter<T>.bindToItemsWithDiff(item: Observable<List<T>>): Disposable =
        item.subscribeWith(EmptyObserver.onNext {
            this.updateItems(it)
        })

fun MultiTypeAdapter.updateItems(items: List<Any>) {
    this.items = items
    // Redraws every row, with no per-item diffing.
    this.notifyDataSetChanged()
}

fun MultiTypeAdapter.bindToItems(item: Observable<List<Any>>): Disposable =
        item.subscribeWith(EmptyObserver.onNext {
            this.updateItems(it)
        })
