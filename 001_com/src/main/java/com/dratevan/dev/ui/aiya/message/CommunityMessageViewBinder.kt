/*
 * Binds community message items into RecyclerView rows through the multitype ItemViewBinder.
 * onCreateViewHolder inflates the row, and MessageViewHolder looks up its views once.
 * onBindViewHolder then fills those views on every bind: time, reply content, nickname, bubble
 * text, read or unread colours, avatar and click handling. The click listener and the user
 * preferences come in through the constructor and are shared by all rows.
 */
package com.dratevan.dev.ui.aiya.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.StringUtil
import me.drakeet.multitype.ItemViewBinder

/**
 * [Description]
 * 社区消息的绑定器
 * [Key]
 *  使用自定义的构造器来传递两个实例
 */
class CommunityMessageViewBinder(val onClickListener: OnMessageItemClickListener, val userPreferences: UserPreferences) : ItemViewBinder<CommunityMessageItemType.Message, CommunityMessageViewBinder.MessageViewHolder>() {

    /**
     * Called from the row click handler set in onBindViewHolder, with the holder and item bound at
     * that moment.
     */
    interface OnMessageItemClickListener {
        fun onMessageClick(holder: MessageViewHolder, item: CommunityMessageItemType.Message)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params resolve.
        val view = inflater.inflate(R.layout.listitem_noti_thread, parent, false)
        return MessageViewHolder(view)
    }

    /**
     * Holders are recycled, so each bind must overwrite every view state that differs between
     * items.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, item: CommunityMessageItemType.Message) {
        val context = holder.itemView.context
        // msg create time
        holder.time.text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)

        // msg content
        val content: String = item.message.msg_content_detail.content ?: ""
        // A null content becomes an empty string first; the view's current text size, truncated to
        // whole pixels, is passed to the span helper.
        holder.content.text = StringUtil.getSpannableString(
            content, context, holder.content.textSize.toInt())
        // msg nick name
        holder.name.text = DataUtil.getAiyaUserName(context, item.message.msg_content_detail.user)

        // msg content in bubble, falling back to the summary when empty
        val msgContent = item.message.msg_to_content.content
        // For example, null or "" content shows the summary instead, while "hi" shows "hi".
        holder.messageContent.text = if (msgContent?.isNotEmpty() == true) msgContent else item.message.msg_to_content.summary

        // msg has been read or unread
        if (item.message.is_read) {
            // Both branches set all three text views, so a recycled row never keeps the previous
            // item's colours.
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
            holder.messageContent.setTextColor(ContextCompat.getColor(context, R.color.font_replyed))
        } else {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.content.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
            holder.messageContent.setTextColor(ContextCompat.getColor(context, R.color.font_unreply))
        }

        // msg avatar, or the default head for the user's gender
        item.message.msg_content_detail.user?.let {
            // Only the path is checked; a null host is passed on unchanged to the URL helper.
            if (it.avatar?.path != null) {
                val url = UrlHelper.getImageUrl(
                    it.avatar?.host, it.avatar?.path)
                // The thumbnail path is built with 150, and gender is passed along with it to the
                // loader.
                ImageLoader.loadAvatar(
                    context,
                    it.gender,
                    ImageUtils.getThumbnailImagePath(url, 150),
                    holder.avatar
                )
            } else {
                // With no avatar path, a local default head chosen by gender is shown instead.
                holder.avatar.setImageResource(userPreferences.defaultHeadForUser(it.gender))
            }
        }

        // The listener is replaced on every bind, so a click reports the item currently shown, not
        // an earlier one.
        holder.itemView.setOnClickListener { onClickListener.onMessageClick(holder, item) }
    }

    /**
     * Looks up the row's views once at creation and keeps them for every later bind of this
     * holder.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 时间
         */
        val time = view.findViewById<BaseTextView>(R.id.listitem_noti_thread_time)

        /**
         * 回复的内容
         */
        val content = view.findViewById<PatchedTextView>(R.id.listitem_noti_thread_content)

        /**
         * 昵称
         */
        val name = view.findViewById<BaseTextView>(R.id.listitem_noti_thread_name)

        /**
         * 头像
         */
        val avatar = view.findViewById<RoundedImageView>(R.id.listitem_noti_thread_avatar)

        /**
         * 消息的摘要
         */
        val messageContent = view.findViewById<PatchedTextView>(R.id.listitem_noti_thread_msg_content)
    }

}
