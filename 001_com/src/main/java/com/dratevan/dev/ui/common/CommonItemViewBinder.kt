/*
 * Base for binders whose cells use a plain CommonViewHolder: subclasses only name a layout, and
 * holder creation inflates it against the parent without attaching it.
 */
package com.dratevan.dev.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

abstract class CommonItemViewBinder<T> : BaseItemViewBinder<T, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view: View = inflater.inflate(layoutResId(), parent, false)
        return CommonViewHolder(view)
    }

    @LayoutRes
    abstract fun layoutResId(): Int
}
