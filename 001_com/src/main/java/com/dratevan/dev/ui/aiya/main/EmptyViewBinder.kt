/*
 * Binds the placeholder row shown when a list has no entries. onCreateHolder inflates a layout
 * that holds a LoadingLayout, and onBindHolder switches that layout to its empty state. The
 * constructor flag then picks one of two fixed empty texts.
 */
package com.dratevan.dev.ui.aiya.main

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.recyclerview.BaseContainerItemViewBinder
import com.dratevan.dev.persistence.model.AiyaEmpty
import com.dratevan.dev.ui.widget.CommonViewHolder
import ezy.ui.layout.LoadingLayout

class EmptyViewBinder<Container : ModelContainer<AiyaEmpty>>(private val isPost : Boolean) :
    BaseContainerItemViewBinder<AiyaEmpty, Container, CommonViewHolder>() {

    override fun onBindHolder(holder: CommonViewHolder, item: AiyaEmpty) {
        // The view is looked up again for each call. showEmpty runs before the text is set.
        holder.itemView.findViewById<LoadingLayout>(R.id.stateLayout_empty).showEmpty()
        // isPost is fixed per binder instance, so one binder always shows the same text.
        if (isPost){
            holder.itemView.findViewById<LoadingLayout>(R.id.stateLayout_empty).setEmptyText("Ta还没有种树哦")
        }else{
            holder.itemView.findViewById<LoadingLayout>(R.id.stateLayout_empty).setEmptyText("该树还没有评论哦")
        }
    }

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_aiya_empty_view, parent, false)
        return  CommonViewHolder(view)
    }
}
