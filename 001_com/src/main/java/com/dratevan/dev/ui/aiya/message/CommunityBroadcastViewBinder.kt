/*
 * Renders community broadcast messages as RecyclerView rows through a multitype ItemViewBinder.
 * onCreateViewHolder inflates the row, and the holder looks up its three text views once.
 * onBindViewHolder fills the title, the formatted time and the span-processed content. It colours
 * them by the message's read flag and sends clicks to the injected listener. The binder only reads
 * is_read and never changes it.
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

class CommunityBroadcastViewBinder(val onClickListener: OnBroadcastItemClickListener) :
    ItemViewBinder<CommunityMessageItemType.Broadcast, CommunityBroadcastViewBinder.BroadcastViewHolder>() {

    interface OnBroadcastItemClickListener{
        fun onBroadcastClick(holder : BroadcastViewHolder, item : CommunityMessageItemType.Broadcast)
    }

    override fun onBindViewHolder(
        holder: BroadcastViewHolder,
        item: CommunityMessageItemType.Broadcast
    ) {
        val context = holder.itemView.context
        holder.title.text = item.message.title
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)
        // The content view's text size in pixels is truncated to Int for the spannable builder, so
        // 14.6f becomes 14.
        holder.content.text = StringUtil.getSpannableString(
            item.message.content,
            context,
            holder.content.textSize.toInt()
        )
        // Both branches set all three colours because a recycled holder keeps the colour from its
        // previous item.
        if (item.message.is_read) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.time.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
        }
        // The listener is set again on every bind so the lambda captures the current item rather
        // than an earlier one. The holder is passed along so the callback can reach the row's
        // views.
        holder.itemView.setOnClickListener {
            onClickListener.onBroadcastClick(holder, item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BroadcastViewHolder {
        return BroadcastViewHolder(inflater.inflate(R.layout.item_at_ta_notice_lv, parent, false))
    }

    class BroadcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.aiya_notify_title_tv)
        val content = view.findViewById<PatchedTextView>(R.id.aiya_notify_content_tv)
        val time = view.findViewById<TextView>(R.id.aiya_notify_time_tv)
    }
}
