/*
 * Renders messages whose content is Unknown as a styled bubble, inflating its own layout without
 * attaching it to the parent. Binding sets only the margins and background, by direction and
 * sender gender, using the same rule as the text binder. Nothing from the content item is read.
 */
package com.dratevan.dev.ui.chat.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.common.getDrawableCompat
import com.dratevan.dev.common.setMarginEnd
import com.dratevan.dev.common.setMarginStart
import com.dratevan.dev.common.toPx
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.chat_message_unknown_content.view.*

class UnknownMessageBinder(userPreferences: UserPreferences, isSender: Boolean) : BaseChatMessageBinder<ChatMessageContent.Unknown, CommonViewHolder>(userPreferences, isSender) {


    override fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.chat_message_unknown_content, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindContentHolder(holder: CommonViewHolder, item: ChatMessageModel, contentItem: ChatMessageContent.Unknown) = with(holder.itemView) {
        // For a sent message, a start margin of 16 and an end margin of 8 go through toPx; the
        // received branch reverses them to 8 and 16.
        if (isSender) {
            chat_message_unknown.setMarginStart(getContext().toPx(16))
            chat_message_unknown.setMarginEnd(getContext().toPx(8))
            // Gender equal to 1 selects the boy bubble; any other value, including a null sender,
            // selects the girl bubble.
            if (item.sender?.gender == 1) {
                chat_message_unknown.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_boy)
            } else {
                chat_message_unknown.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_girl)
            }
        } else {
            chat_message_unknown.setMarginStart(getContext().toPx(8))
            chat_message_unknown.setMarginEnd(getContext().toPx(16))
            chat_message_unknown.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_white)
        }
        // Returns Unit so the expression-bodied override does not yield the result of the if/else.
        Unit
    }
}
