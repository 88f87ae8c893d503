/*
 * Fills each community notice row in a RecyclerView list with a title, a formatted time and
 * spannable content. onCreateViewHolder inflates the row, and NoticeViewHolder looks up its three
 * text views once per holder. onBindViewHolder then writes the item's data into those views and
 * colours all three by the message's read flag. A tap on the row is passed to the
 * OnNoticeItemClickListener given at construction, together with the holder and the item.
 */
package com.dratevan.dev.ui.aiya.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * 社区通知消息项
 */
class CommunityNoticeViewBinder(val onClickListener: OnNoticeItemClickListener)
    : ItemViewBinder<CommunityMessageItemType.Notice, CommunityNoticeViewBinder.NoticeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoticeViewHolder {
        val root = inflater.inflate(R.layout.item_at_ta_notice_lv, parent, false)
        return NoticeViewHolder(root)
    }

    override fun onBindViewHolder(holder: NoticeViewHolder, item: CommunityMessageItemType.Notice) {
        val context = holder.itemView.context

        holder.title.text = item.message.msg_detail.title
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)
        val pt = item.message.msg_detail.content
        // textSize is in pixels, and toInt truncates it, so 42.5 becomes 42.
        holder.content.text = StringUtil.getSpannableString(pt, context, holder.content.textSize.toInt())

        // Both branches set all three colours because holders are reused: a row that last showed a
        // read notice must be recoloured when it shows an unread one.
        if (item.message.is_read) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
        }

        // The listener is replaced on every bind, so a reused holder reports the item it shows now
        // and not an earlier one.
        holder.itemView.setOnClickListener {
            onClickListener.onNoticeClick(holder, item)
        }
    }

    class NoticeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These lookups run once per holder, so binds that reuse the holder skip findViewById.
         */
        val title = view.findViewById<TextView>(R.id.aiya_notify_title_tv)
        val content = view.findViewById<PatchedTextView>(R.id.aiya_notify_content_tv)
        val time = view.findViewById<TextView>(R.id.aiya_notify_time_tv)
    }

    interface OnNoticeItemClickListener {
        fun onNoticeClick(holder: NoticeViewHolder, item: CommunityMessageItemType.Notice)
    }
}
