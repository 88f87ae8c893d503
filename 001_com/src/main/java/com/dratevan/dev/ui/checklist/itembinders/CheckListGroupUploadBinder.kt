/*
 * Shows a CheckListTemplate as a header row with its name, a count line from item_count, and an
 * upload button. The button's label depends on whether the template already has an item. Taps on
 * the button reach the Delegate with no arguments, so the delegate must know which template the
 * row belongs to.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.checklist_group_upload.view.*

class CheckListGroupUploadBinder(val delegate: Delegate) : BaseItemViewBinder<CheckListTemplate, CommonViewHolder>() {
    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.checklist_group_upload, parent, false)
        return CommonViewHolder(itemView)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListTemplate) {
        holder.itemView.checklist_group_name.text = item.name
        // item_count is put into fixed text, so a count of 3 shows the digit 3 inside that
        // sentence.
        holder.itemView.checklist_group_item_count.text = "已有人${item.item_count}完成"
        // A non-null item picks the first label and null picks the second. Both branches set the
        // text, so a reused row never shows a stale label.
        if (item.item != null) {
            holder.itemView.checklist_group_update_button.text = "修改我们的照片"
        } else {
            holder.itemView.checklist_group_update_button.text = "上传我们的照片"
        }

        // No template or holder is passed, so callers cannot tell rows apart from this call.
        holder.itemView.checklist_group_update_button.setOnClickListener { delegate.onClickUploadButton() }
    }

    interface Delegate {
        fun onClickUploadButton()
    }
}
