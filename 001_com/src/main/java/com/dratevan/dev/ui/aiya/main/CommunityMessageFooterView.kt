/*
 * Binds the footer under the community message list, showing a load-more prompt or an end-of-list
 * notice depending on the FooterType subtype. Taps on either kind go, with the holder and item, to
 * the listener passed in at construction, which decides what to do.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dratevan.dev.R
import com.dratevan.dev.common.FooterType
import com.dratevan.dev.ui.view.BaseTextView

import me.drakeet.multitype.ItemViewBinder

class CommunityMessageFooterView(val onClickListener: OnFooterViewClickListener) : ItemViewBinder<FooterType, CommunityMessageFooterView.FooterViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        val root: View = inflater.inflate(R.layout.view_notice_msg_list_footview, parent, false)
        return FooterViewHolder(root)
    }

    override fun onBindViewHolder(holder: FooterViewHolder, item: FooterType) {
        // Any other FooterType sets no text, so a recycled holder keeps whatever it last showed.
        if (item is FooterType.LoadMoreFooter) {
            holder.content.text = "点击查看历史消息"
        } else if (item is FooterType.NoMoreFooter) {
            holder.content.text = "没有更多消息了"
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            onClickListener.onFooterViewClicked(holder, item)
        })

    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: BaseTextView = view.findViewById(R.id.content)
    }

    interface OnFooterViewClickListener {
        fun onFooterViewClicked(holder: FooterViewHolder, item: FooterType)
    }
}
