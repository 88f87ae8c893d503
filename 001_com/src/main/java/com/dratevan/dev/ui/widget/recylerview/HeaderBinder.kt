/*
 * Binds RecyclerViewHeader items to a header row. onCreateHolder inflates the common header
 * layout, and onBindHolder writes the item's title into its header_title view.
 */
package com.dratevan.dev.ui.widget.recylerview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

class HeaderBinder : BaseItemViewBinder<RecyclerViewHeader, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // The parent is passed so that layout params resolve, and attachToRoot is false so that
        // the RecyclerView attaches the row itself.
        return CommonViewHolder(inflater.inflate(R.layout.common_recyclerview_header, parent, false))
    }

    override fun onBindHolder(holder: CommonViewHolder, item: RecyclerViewHeader) {
        (holder.itemView.findViewById(R.id.header_title) as TextView).text = item.title
    }
}
