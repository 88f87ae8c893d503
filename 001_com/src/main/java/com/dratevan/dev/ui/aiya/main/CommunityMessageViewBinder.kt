/*
 * Shows community message items as rows of the listitem_noti_thread layout for a multitype
 * RecyclerView adapter. onCreateViewHolder inflates a row and its holder finds the child views
 * once. onBindViewHolder then fills the time, content, sender name and quoted text. It colours the
 * text by read state, sets the avatar and sends row clicks to the listener given in the
 * constructor.
 */
package com.dratevan.dev.ui.aiya.main

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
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
 * View binder for community messages.
 */
class CommunityMessageViewBinder(val onClickListener: OnMessageItemClickListener, val userPreferences: UserPreferences) : ItemViewBinder<CommunityMessageItemType.Message, CommunityMessageViewBinder.MessageViewHolder>() {

    /**
     * The holder is passed along with the item, so the receiver can reach the clicked row's views
     * as well as its data.
     */
    interface OnMessageItemClickListener {
        fun onMessageClick(holder: MessageViewHolder, item: CommunityMessageItemType.Message)
    }

    /**
     * As an inner class it keeps a reference to the enclosing binder. Its view lookups run once
     * per created row, not on every bind.
     */
    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: BaseTextView = view.findViewById(R.id.listitem_noti_thread_time)
        val content: PatchedTextView = view.findViewById(R.id.listitem_noti_thread_content)
        val name: BaseTextView = view.findViewById(R.id.listitem_noti_thread_name)
        val avatar: RoundedImageView = view.findViewById(R.id.listitem_noti_thread_avatar)
        val messageContent: PatchedTextView = view.findViewById(R.id.listitem_noti_thread_msg_content)
    }

    /**
     * Passing false for attachToRoot leaves adding the row to the parent to the RecyclerView,
     * which does that itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageViewHolder {
        val view = inflater.inflate(R.layout.listitem_noti_thread, parent, false)
        return MessageViewHolder(view)
    }

    /**
     * Runs each time a row is shown, often on a recycled holder, so every view property set here
     * must be set for each item. Otherwise values from the previous item stay on screen.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, item: CommunityMessageItemType.Message) {
        holder.itemView.apply {
            val c = context

            with(holder.time) {
                text = DateProcess.getAiyaDateFromMilliseconds(item.message.create_timestamp)
            }

            with(holder.content) {
                text = StringUtil.getSpannableString(item.message.msg_content_detail.content, c)
            }

            with(holder.name) {
                text = DataUtil.getAiyaUserName(c, item.message.msg_content_detail.user)
            }

            // Uses the quoted content when it has text and falls back to the summary when it is
            // null or empty. For example, content "" with summary "Hi" shows "Hi".
            with(holder.messageContent) {
                text = item.message.msg_to_content.content.takeIf { !it.isNullOrEmpty() }
                        ?: item.message.msg_to_content.summary
            }

            // Both branches set the colour of all three text views. A recycled row from a read
            // item would otherwise keep the read colour on an unread one.
            if (item.message.is_read) {
                with(holder.name) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_replyed))
                }
                with(holder.content) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_replyed))
                }
                with(holder.messageContent) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_replyed))
                }
            } else {
                with(holder.name) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_unreply))
                }
                with(holder.content) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_unreply))
                }
                with(holder.messageContent) {
                    setTextColor(ContextCompat.getColor(c, R.color.font_unreply))
                }
            }

            // A user whose avatar has a path gets a thumbnail of size 150. A user without one gets
            // the gender default. With no user, the avatar goes back to the layout's placeholder.
            if (item.message.msg_content_detail.user?.avatar != null && item.message.msg_content_detail.user.avatar?.path != null) {
                // Load the avatar as a thumbnail
                val thumbnailUrl = ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(item.message.msg_content_detail.user.avatar?.host, item.message.msg_content_detail.user.avatar?.path
                        ?: null), 150)
                LovenoteImageLoader.displayImage(c, thumbnailUrl, holder.avatar)
            } else if (item.message.msg_content_detail.user != null) {
                holder.avatar.setImageResource(userPreferences.defaultHeadForGender(item.message.msg_content_detail.user.gender))
            } else {
                holder.avatar.setImageResource(R.drawable.placeholder_boy)
            }


            // Click
            setOnClickListener {
                // The lambda captures this bind's holder and item. A rebind replaces the listener,
                // so a click reports the item currently shown.
                onClickListener.onMessageClick(holder, item)
            }
        }
    }
}
