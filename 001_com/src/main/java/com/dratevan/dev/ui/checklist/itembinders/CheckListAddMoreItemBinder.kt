/*
 * Shows the "add more" row of a checklist's item list. The view is inflated plainly, and each bind
 * sets a row-wide click listener that calls the delegate.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.checklist.CheckListItemsController
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * 清单的"添加更多"项目
 */
class CheckListAddMoreItemBinder(val delegate: Delegate) : BaseItemViewBinder<CheckListItemsController.ItemType.AddMoreItem, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.checklist_addmore_item, parent, false)
        return CommonViewHolder(itemView)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListItemsController.ItemType.AddMoreItem) {
        with(holder.itemView) {
            // The listener is replaced at every bind but does not use the item, so every row of
            // this type triggers the same delegate call.
            setOnClickListener {
                delegate.onClickAddMoreCheckListTemplates()
            }
        }
    }

    interface Delegate {
        fun onClickAddMoreCheckListTemplates()
    }
}
