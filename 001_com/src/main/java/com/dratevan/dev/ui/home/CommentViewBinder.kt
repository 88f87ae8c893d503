/*
 * Binds comments to rows in a multitype list, showing the author's avatar, the comment text after
 * span processing and a formatted creation time. The avatar URL and fallback head image both come
 * from UserPreferences, looked up by the comment's owner id. Long presses are passed to the
 * injected listener, whose Boolean result is returned from the row's long-click handler.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util.database.Comment
import kotlinx.android.synthetic.main.reply_item.view.*
import me.drakeet.multitype.ItemViewBinder

class CommentViewBinder(val userPreferences: UserPreferences, val onLongClickListener: OnCommentLongClickListener)
    : ItemViewBinder<Comment, CommonViewHolder>() {
    override fun onBindViewHolder(holder: CommonViewHolder, item: Comment) {
        val itemView = holder.itemView
        val context = itemView.context

        val avatarUrl = userPreferences.avatarUrlForUser(item.owner_user_id)
        val defaultHead = userPreferences.defaultHeadForGender(item.owner_user_id)

        // If the URL is null or empty, the default head is shown at once. Otherwise ImageLoader
        // fetches the URL, with the default head set as placeholder.
        if (avatarUrl.isNullOrEmpty()) holder.itemView.comment_avatar.setImageResource(defaultHead)
        else ImageLoader.load(context,avatarUrl,holder.itemView.comment_avatar)
                .placeholder(defaultHead)
                .start()

        // textSize is in pixels and toInt truncates it, so 42.7f is passed as 42.
        holder.itemView.comment_content.text = StringUtil.getSpannableString(item.content, context, itemView.comment_content.textSize.toInt())
        itemView.comment_time.text = DateProcess.getTimeFromMilliseconds(item.create_timestamp)

        // The row's listener is replaced on each bind, so a recycled row reports the comment it
        // now shows. The lambda's result is the listener's Boolean, which tells Android whether
        // the long click was consumed.
        itemView.setOnLongClickListener {
            onLongClickListener.onCommentLongClickListener(holder, item)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.reply_item, parent, false)
        return CommonViewHolder(view)
    }

    interface OnCommentLongClickListener {
        fun onCommentLongClickListener(holder: CommonViewHolder, item: Comment): Boolean
    }

}
