/*
 * Feeds Rx streams of item lists into RecyclerView adapters: each emitted list goes to the
 * adapter's updateItems, and the Disposable that is returned stops further updates. RecyclerBinder
 * subscribes as soon as it is constructed and forwards dispose to that subscription. Its companion
 * exposes the same bindings as Java statics.
 */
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
 * The reified type lets callers write register<Foo>() instead of passing Foo::class.java.
 */
inline fun <reified T> MultiTypeAdapter.register(): OneToManyFlow<T> =
        register(T::class.java)

inline fun <reified T, VH : RecyclerView.ViewHolder> MultiTypeAdapter.register(binder: ItemViewBinder<T, VH>) =
        register(T::class.java, binder)

fun <T> GenericAdapter<T>.bindToItemsWithDiff(item: Observable<List<T>>): Disposable =
        item.subscribeWith(EmptyObserver.onNext {
            this.updateItems(it)
        })

/**
 * Replaces the whole list and redraws every row, so rows get no per-item change animations.
 */
fun MultiTypeAdapter.updateItems(items: List<Any>) {
    this.items = items
    this.notifyDataSetChanged()
}

fun MultiTypeAdapter.bindToItems(item: Observable<List<Any>>): Disposable =
        item.subscribeWith(EmptyObserver.onNext {
            this.updateItems(it)
        })

/** Keeps an adapter's items at the latest list the observable emits; dispose it to stop. */
class RecyclerBinder<T>(adapter: GenericAdapter<T>, items: Observable<List<T>>) :
        Disposable by adapter.bindToItemsWithDiff(items) {
    companion object {
        @JvmStatic
        fun <T> bind(adapter: GenericAdapter<T>, items: Observable<List<T>>): Disposable = adapter.bindToItemsWithDiff(items)

        @JvmStatic
        fun bind(adapter: MultiTypeAdapter, items: Observable<out List<Any>>): Disposable = adapter.bindToItems(items.map { it })

        @JvmStatic
        fun bindItems(adapter: MultiTypeAdapter, items: List<Any>) = adapter.updateItems(items)
    }
}
