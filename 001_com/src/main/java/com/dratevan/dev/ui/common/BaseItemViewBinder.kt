/*
 * Base multitype binder that routes the library's create and bind calls to two abstract hooks,
 * which lets map wrap an existing binder for a different item type.
 */
package com.dratevan.dev.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

abstract class BaseItemViewBinder<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
    return onCreateHolder(inflater, parent)
  }

  override fun onBindViewHolder(holder: VH, item: T) {
    onBindHolder(holder, item)
  }

  /**
   * Holders for R items are still created by this binder. Each bind first converts the item with
   * mapper, so mapper runs on every bind and not once per item.
   */
  fun <R> map(mapper: (R) -> T): BaseItemViewBinder<R, VH> {

    val baseBinder = this

    return object : BaseItemViewBinder<R, VH>() {
      override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        return baseBinder.onCreateHolder(inflater, parent)
      }

      override fun onBindHolder(holder: VH, item: R) {
        baseBinder.onBindHolder(holder, mapper(item))
      }
    }
  }

  abstract fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): VH

  abstract fun onBindHolder(holder: VH, item: T)
}
