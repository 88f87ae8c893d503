/*
 * Draws the footer row of the community message list from a FooterType. LoadMore and NoMore each
 * get their own fixed label. Every click goes to the injected listener with the holder and the
 * item.
 */
package com.dratevan.dev.ui.aiya.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.FooterType
import com.dratevan.dev.ui.view.BaseTextView
import me.drakeet.multitype.ItemViewBinder

class CommunityMessageFooterView(val onClickListener: OnFooterViewClickListener) : ItemViewBinder<FooterType, CommunityMessageFooterView.FooterViewHolder>() {

    interface OnFooterViewClickListener {
        fun onFooterViewClicked(holder : FooterViewHolder, item : FooterType)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        return FooterViewHolder(inflater.inflate(R.layout.view_notice_msg_list_footview, parent, false))
    }

    override fun onBindViewHolder(holder: FooterViewHolder, item: FooterType) {
        // Any other FooterType leaves the text as it was, so a recycled holder would keep the
        // previous label.
        if (item is FooterType.LoadMore) {
            holder.content.text = "点击查看历史消息"
        } else if (item is FooterType.NoMore) {
            holder.content.text = "没有更多消息了"
        }
        // Clicks fire for NoMore as well, so the listener has to check the item type.
        holder.itemView.setOnClickListener {
            onClickListener.onFooterViewClicked(holder, item)
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content = view.findViewById<BaseTextView>(R.id.content)
    }
}
