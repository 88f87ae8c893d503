/*
 * Binds spacer rows for a multitype list by padding the inflated item view.
 */
package com.dratevan.dev.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.toPx
import com.dratevan.dev.ui.widget.CommonViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * 多类型适配器 间距子项
 */

class SpaceItemBinder : ItemViewBinder<SpaceItem, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.common_space_item, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: SpaceItem) {
        val context = holder.itemView.context
        // The space value is converted by toPx before it is used as padding.
        val space = context.toPx(item.space)
        // Vertical items get padding on top and bottom, anything else on left and right, so the
        // gap is twice the converted space.
        if (item.orientation == LinearLayout.VERTICAL) {
            holder.itemView.setPadding(0, space, 0, space)
        } else {
            holder.itemView.setPadding(space, 0, space, 0)
        }
    }
}
