package com.dratevan.dev.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.common.ModelContainer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableContainer
import me.drakeet.multitype.ItemViewBinder

abstract class BaseContainerItemViewBinder<T, Container : ModelContainer<T>, VH : RecyclerView.ViewHolder>(protected val disposables : CompositeDisposable = CompositeDisposable()) : ItemViewBinder<Container, VH>(), DisposableContainer by disposables {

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

    override fun onBindViewHolder(holder: VH, item : Container) = onBindHolder(holder, item.provideModel())

    /**
     * Partial rebinds land here. By default the payloads are ignored and the item is fully
     * rebound.
     */
    override fun onBindViewHolder(holder: VH, item: Container, payloads: List<Any>) = onBindHolder(holder, item.provideModel(), payloads)

    open fun onBindHolder(holder: VH, item: T, payloads : List<Any>) = onBindHolder(holder, item)

    /** Holders of this binder now attached to a window. */
    private var attachedHolders = 0

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        attachedHolders++
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // The composite is shared by every holder of this binder, so it is cleared only once the
        // last attached one leaves; clear() rather than dispose() keeps it usable for later binds.
        if (--attachedHolders == 0) disposables.clear()
    }
}
