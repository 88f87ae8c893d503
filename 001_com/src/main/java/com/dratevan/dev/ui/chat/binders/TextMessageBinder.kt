/*
 * Renders a plain text chat message inside the bubble set up by the base binder, which supplies
 * isSender. Each bind sets the margins, then a background chosen by direction and sender gender,
 * then the text. Holders are rebound for new items, so every branch sets both margins and the
 * background, leaving no style behind from a previous item.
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
import kotlinx.android.synthetic.main.chat_message_text_content.view.*

class TextMessageBinder(userPreferences: UserPreferences, isSender: Boolean) : BaseChatMessageBinder<ChatMessageContent.Text, CommonViewHolder>(userPreferences, isSender) {

    override fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.chat_message_text_content, parent, true)
        return CommonViewHolder(view)
    }

    override fun onBindContentHolder(holder: CommonViewHolder, item: ChatMessageModel, contentItem: ChatMessageContent.Text) = with(holder.itemView) {
        // Outgoing messages get a start margin of 16 and an end margin of 8 via toPx; the else
        // branch swaps these to 8 and 16 for incoming ones.
        if (isSender) {
            chat_message_text.setMarginStart(getContext().toPx(16))
            chat_message_text.setMarginEnd(getContext().toPx(8))
            // Gender 1 picks the boy background; any other value, or a missing sender, uses the
            // girl background.
            if (item.sender?.gender == 1) {
                chat_message_text.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_boy)
            } else {
                chat_message_text.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_girl)
            }
        } else {
            chat_message_text.setMarginStart(getContext().toPx(8))
            chat_message_text.setMarginEnd(getContext().toPx(16))
            chat_message_text.background = context.getDrawableCompat(R.drawable.chat_bubble_bg_white)
        }
        chat_message_text.text = contentItem.text
        Unit
    }


}
