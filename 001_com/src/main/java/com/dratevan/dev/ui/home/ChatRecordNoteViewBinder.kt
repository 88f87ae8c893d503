/*
 * Fills a note's content area with a read-only list of chat messages taken from the note's
 * resource. Each content holder creates its own message adapter once, and the adapter's enable
 * flag is set from inDetail at that point. Every bind then applies the list background, sets the
 * owner id, loads the messages and attaches the adapter to the list. In detail view every message
 * is loaded; elsewhere the list is capped.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.chat.ChatShowListView
import com.dratevan.dev.ui.chat.MessageShowAdapter
import com.dratevan.dev.ui.widget.CommonViewHolder

class ChatRecordNoteViewBinder(userPreferences: UserPreferences, inDetail: Boolean = false) : BaseNoteViewBinder<ChatRecordNoteViewBinder.ChatRecordViewHolder>(userPreferences, inDetail) {


    override fun onBindContentViewHolder(holder: ChatRecordViewHolder, item: NoteType) {
        holder.messageList.setBackgroundResource(R.drawable.round_chat_bg)
        // The adapter is given the current user's id as a string, so it can tell that user's
        // messages apart from others.
        holder.adapter.setOwnerId(userPreferences.userId().toString())
        if (inDetail) {
            holder.adapter.setMessageTypes(item.resource.messages)
        } else {
            // Outside the detail view only the first messages are shown
            holder.adapter.setMessageTypes(item.resource.messages.take(5))
        }
        holder.messageList.adapter = holder.adapter
    }

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatRecordViewHolder {
        // Because attachToRoot is true, inflate returns parent itself, so the holder is built on
        // parent and findViewById searches the content inside it.
        val view = inflater.inflate(R.layout.note_chat_record_content, parent, true)
        return ChatRecordViewHolder(view, inDetail)
    }

    class ChatRecordViewHolder(view: View, enable: Boolean) : CommonViewHolder(view) {
        val messageList = view.findViewById<ChatShowListView>(R.id.note_chat_record_list)
        val adapter = MessageShowAdapter(view.context)

        init {
            adapter.setEnable(enable)
        }
    }
}
