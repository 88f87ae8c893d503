/*
 * Binds one broadcast notice in the community message list: its title, a date formatted from the
 * message's creation timestamp, and content passed through StringUtil.getSpannableString. The read
 * flag picks one color for all three texts. Taps go to the listener supplied by the owner, which
 * receives both the holder and the item.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil

import me.drakeet.multitype.ItemViewBinder

class CommunityBroadcastViewBinder(val onClickListener: OnBroadcastItemClickListener) : ItemViewBinder<CommunityMessageItemType.Broadcast, CommunityBroadcastViewBinder.BroadcastViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BroadcastViewHolder {
        val root: View = inflater.inflate(R.layout.item_at_ta_notice_lv, parent, false)
        return BroadcastViewHolder(root)
    }

    override fun onBindViewHolder(holder: BroadcastViewHolder, item: CommunityMessageItemType.Broadcast) {
        val root = holder.itemView
        val context = root.context
        holder.title.text = item.message.title
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)
        holder.content.text = StringUtil.getSpannableString(item.message.content, context)
        // All three colors are set in both branches because holders are recycled, so a read
        // message bound into a holder last used for an unread one does not keep the unread color.
        if (item.message.is_read) {
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.font_replyed))
            holder.content.setTextColor(ContextCompat.getColor(context,R.color.font_replyed))
            holder.time.setTextColor(ContextCompat.getColor(context,R.color.font_replyed))
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.font_unreply))
            holder.content.setTextColor(ContextCompat.getColor(context,R.color.font_unreply))
            holder.time.setTextColor(ContextCompat.getColor(context,R.color.font_unreply))
        }
        // A new listener is attached on each bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(View.OnClickListener {
            onClickListener.onBroadcastClick(holder,item)
        })
    }

    inner class BroadcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.aiya_notify_title_tv)
        val content: PatchedTextView = view.findViewById(R.id.aiya_notify_content_tv)
        val time: TextView = view.findViewById(R.id.aiya_notify_time_tv)
    }

    /**
     * Owners implement this to handle a tap on a broadcast row.
     */
    interface OnBroadcastItemClickListener{
        fun onBroadcastClick(holder: BroadcastViewHolder, item: CommunityMessageItemType.Broadcast)
    }
}
