/*
 * Binds a text row whose click first notifies the supplied listener and then, when the item has a
 * URL, opens it through UrlUtils.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.ui.widget.CommonViewHolder

class ViewTheOtherHalfViewBinder(val onClickListener: OnClickListener) :
    BaseItemViewBinder<ViewTheOtherHalf, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView =
            inflater.inflate(R.layout.showoff_stats_txt_layout, parent, false)
        return CommonViewHolder(itemView)
    }

    /**
     * If url is null, a click runs only the callback.
     */
    override fun onBindHolder(holder: CommonViewHolder, item: ViewTheOtherHalf) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.viewTheOtherHalf)
            .setOnClickListener {
                onClickListener.onClick()
                item.url?.let {
                    UrlUtils().openUrl(
                        it, itemView.getContext()
                    )
                }
            }
    }

    /**
     * Called on every click of the row, before any URL is opened.
     */
    interface OnClickListener {
        fun onClick()
    }
}
