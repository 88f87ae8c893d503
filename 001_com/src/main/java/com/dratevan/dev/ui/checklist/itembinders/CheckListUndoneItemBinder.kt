/*
 * Binds a CheckListTemplate into a small undone card that shows only its name. Taps on the whole
 * card go to a required Delegate along with the holder and the template.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.widget.CommonViewHolder

class CheckListUndoneItemBinder(val delegate: Delegate): BaseItemViewBinder<CheckListTemplate, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.checklist_undone_item_card, parent, false)

        return CommonViewHolder(view)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListTemplate) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.checklist_item_name)
                .text = item.name
        // The listener is set on each bind so a recycled holder reports the template now bound to
        // it.
        itemView.setOnClickListener {
            delegate.onClickUndoneCheckListItem(holder, item)
        }
    }

    interface Delegate {
        fun onClickUndoneCheckListItem(holder: CommonViewHolder, item: CheckListTemplate)
    }
}
