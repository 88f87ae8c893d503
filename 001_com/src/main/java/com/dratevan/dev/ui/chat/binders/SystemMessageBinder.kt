/*
 * Binds system notices in the chat list. It inflates the chat_message_system layout without
 * attaching it to the parent, and on bind copies the System content's text into its single text
 * view.
 */
package com.dratevan.dev.ui.chat.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.widget.CommonViewHolder
import kotlinx.android.synthetic.main.chat_message_system.view.*

/**
 * 系统消息block
 */
@Suppress("UsePropertyAccessSyntax")
class SystemMessageBinder : BaseItemViewBinder<ChatMessageModel, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val binding = inflater.inflate(R.layout.chat_message_system, parent, false)
        return CommonViewHolder(binding)
    }

    override fun onBindHolder(holder: CommonViewHolder, item: ChatMessageModel) = with(holder.itemView) {
        // Items routed here must hold ChatMessageContent.System; any other content type makes this
        // cast throw ClassCastException.
        val system = (item.content as ChatMessageContent.System)
        chat_system_message.text = system.text
        Unit
    }


}
