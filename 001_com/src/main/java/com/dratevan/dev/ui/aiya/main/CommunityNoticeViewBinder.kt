/*
 * Draws a notice row in the inbox list: its title, its timestamp formatted for display, and its
 * content as a spannable string. All three texts use the read colour or the unread colour,
 * depending on is_read. A tap passes the holder and the item to the listener, which marks the item
 * read and calls notifyItemChanged. That call runs onBindViewHolder again, which switches the row
 * to the read colour.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.ui.aiya.main.CommunityMessageItemType.Notice
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil

import me.drakeet.multitype.ItemViewBinder

class CommunityNoticeViewBinder(val onClickListener: OnNoticeItemClickListener)
    : ItemViewBinder<Notice, CommunityNoticeViewBinder.NoticeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoticeViewHolder {
        return NoticeViewHolder(inflater.inflate(R.layout.item_at_ta_notice_lv, parent, false))
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, item: Notice) {
        val context = holder.itemView.context
        holder.title.text = item.message.msg_detail.title
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)
        holder.content.text = StringUtil.getSpannableString(item.message.msg_detail.content, context)
        // Both branches set all three colours because holders are recycled. Without the else
        // branch, a reused holder would keep the read colour from an earlier item.
        if (item.message.is_read) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
        }

        // The listener is set again on every bind so that it captures the item now shown, not the
        // one the recycled view held before.
        holder.itemView.setOnClickListener { onClickListener.onNoticeClick(holder, item) }
    }

    /**
     * Looks up its three text views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    inner class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.aiya_notify_title_tv)
        val content = view.findViewById<PatchedTextView>(R.id.aiya_notify_content_tv)
        val time = view.findViewById<TextView>(R.id.aiya_notify_time_tv)
    }

    interface OnNoticeItemClickListener {
        fun onNoticeClick(holder: NoticeViewHolder, item: Notice)
    }
}
