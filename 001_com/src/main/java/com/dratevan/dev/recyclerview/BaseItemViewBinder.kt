package com.dratevan.dev.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer
import me.drakeet.multitype.ItemViewBinder

abstract class BaseItemViewBinder<T, VH : RecyclerView.ViewHolder>(protected val disposables : CompositeDisposable = CompositeDisposable()) : ItemViewBinder<T, VH>(), DisposableContainer by disposables {

    /**
     * 绑定 ViewHolder, 将数据和View绑定起来
     * @param holder
     * @param item
     */
    abstract fun onBindHolder(holder: VH, item: T)

    /**
     * 创建 ViewHolder
     * @param inflater
     * @param parent
     */
    abstract fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH = onCreateHolder(inflater, parent)

    override fun onBindViewHolder(holder: VH, item: T) = onBindHolder(holder, item)

    /**
     * Adapts this binder to items of type R. The mapper runs on every bind, while holder creation
     * is reused unchanged.
     */
    fun <R> map(mapper: (R) -> T) : BaseItemViewBinder<R, VH> {
        return object : BaseItemViewBinder<R, VH>() {
            override fun onBindHolder(holder: VH, item: R) {
                this@BaseItemViewBinder.onBindHolder(holder, mapper(item))
            }

            override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
                return this@BaseItemViewBinder.onCreateHolder(inflater, parent)
            }

            /**
             * Forwarded so overrides in the wrapped binder still see attach events.
             */
            override fun onViewAttachedToWindow(holder: VH) {
                super.onViewAttachedToWindow(holder)
                this@BaseItemViewBinder.onViewAttachedToWindow(holder)
            }

            /**
             * The wrapper has its own disposables. Forwarding makes the wrapped binder clear its
             * own too.
             */
            override fun onViewDetachedFromWindow(holder: VH) {
                super.onViewDetachedFromWindow(holder)
                this@BaseItemViewBinder.onViewDetachedFromWindow(holder)
            }
        }
    }

    /** Holders of this binder now attached to a window. */
    private var attachedHolders = 0

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        attachedHolders++
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // The composite is shared by every holder this binder serves, so it is cleared only once
        // the last attached one leaves; clear() keeps it reusable.
        if (--attachedHolders == 0) disposables.clear()
    }
}
