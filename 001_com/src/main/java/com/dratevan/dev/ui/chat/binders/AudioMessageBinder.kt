/*
 * Renders audio chat messages in the sender or receiver bubble that BaseChatMessageBinder builds,
 * and supplies only the inner view inflated from the audio content layout.
 */
package com.dratevan.dev.ui.chat.binders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.chat.model.ChatMessageContent
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.widget.CommonViewHolder

class AudioMessageBinder(userPreferences: UserPreferences, isSender: Boolean) :
    BaseChatMessageBinder<ChatMessageContent.Audio, CommonViewHolder>(userPreferences, isSender) {
    override fun onBindContentHolder(
        holder: CommonViewHolder,
        item: ChatMessageModel,
        contentItem: ChatMessageContent.Audio
    ) {

    }

    override fun onCreateContentHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // With attachToRoot set to true, the content is added to the container and inflate returns
        // the container itself, so the holder wraps message_content_container.
        val view = inflater.inflate(R.layout.chat_message_audio_content, parent, true)
        return CommonViewHolder(view)
    }

}
