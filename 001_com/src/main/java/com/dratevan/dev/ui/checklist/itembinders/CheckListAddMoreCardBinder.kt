/*
 * Builds a wide "add more" card for the checklist home list. The view is sized from the screen
 * width when it is created, and its button forwards taps to the delegate. Binding adds nothing per
 * item.
 */
package com.dratevan.dev.ui.checklist.itembinders

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.checklist.CheckListHomeController
import com.dratevan.dev.ui.widget.CommonViewHolder

/**
 * 添加更多项目卡片 binder
 */
class CheckListAddMoreCardBinder(val delegate: Delegate) : BaseItemViewBinder<CheckListHomeController.TemplateType.AddMoreHolder, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.checklist_addmore_item_big_card, parent, false)

        // card takes 80% of the screen width
        val padding = 0.8f * Resources.getSystem().displayMetrics.widthPixels.toFloat()
        // Width comes from the whole device display, not from the parent: on a 1080 px wide screen
        // the card is 864 px. Inflating with a parent gives the view layoutParams that can be
        // changed here.
        itemView.layoutParams.width = padding.toInt()

        val holder = CommonViewHolder(itemView)

        with(holder.itemView) {
            // Wired once at creation because the tap needs no item data; recycled holders keep
            // this listener.
            findViewById<Button>(R.id.checklist_addmore_button).setOnClickListener {
                delegate.onAddMoreItemsButtonClicked()
            }
        }

        return holder
    }

    override fun onBindHolder(holder: CommonViewHolder, item: CheckListHomeController.TemplateType.AddMoreHolder) {

    }

    interface Delegate {
        fun onAddMoreItemsButtonClicked()
    }

}
