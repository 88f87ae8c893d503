package com.dratevan.dev.rongcould

import io.rong.imlib.model.Conversation

/**
 * The other side of a chat: the target's id and the kind of conversation. Two targets are equal when both match.
 */
data class ChatTarget(val targetId: String, private val conversationType: Conversation.ConversationType) {
    fun getConversationType(): Conversation.ConversationType = conversationType

    companion object {
        /** The private conversation with one user. */
        @JvmStatic
        fun of(userId: String): ChatTarget = ChatTarget(userId, Conversation.ConversationType.PRIVATE)
    }
}
