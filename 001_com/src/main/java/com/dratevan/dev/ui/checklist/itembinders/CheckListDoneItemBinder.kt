/*
 * Renders a finished checklist template as a card. Each bind writes the template name, reloads the
 * image of the nested item if there is one, and routes card taps to the delegate with both the
 * holder and the template.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.common.setImageUrl
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * 清单的 done 项目
 */
class CheckListDoneItemBinder(val delegate: Delegate) : BaseItemViewBinder<CheckListTemplate, CommonViewHolder>() {

    interface Delegate {
        /**
         * Receives the holder as well as the template, so the callee also gets the tapped card's
         * view.
         */
        fun onClickDoneCheckListItem(holder: CommonViewHolder, item: CheckListTemplate)
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.checklist_done_item_card, parent, false)
        return CommonViewHolder(itemView)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListTemplate) {
        with(holder.itemView) {
            with(findViewById<TextView>(R.id.checklist_item_name)) {
                text = item.name
            }
            // Inside the lambda, item is the nested item, not the template. The image is cleared
            // first, so when it is null the recycled view shows no image.
            findViewById<ImageView>(R.id.checklist_item_image).setImageDrawable(null)
            item.item?.let { item ->
                findViewById<ImageView>(R.id.checklist_item_image).setImageUrl(item.image)
            }
            // Set again at every bind so the closure captures the current template; a recycled
            // card then reports the template it now shows, not an earlier one.
            setOnClickListener {
                delegate.onClickDoneCheckListItem(holder, item)
            }
        }
    }
}
