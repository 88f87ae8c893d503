package com.dratevan.dev.net.callback

import com.dratevan.dev.rongcould.type.MessageType
import com.squareup.moshi.JsonClass
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * One message of the chat history the server keeps; [classname] names the message type.
 */
@JsonClass(generateAdapter = true)
data class ChatHistoryMessage(
    val id: Int,
    val target_id: Int,
    val from_id: Int,
    val classname: String,
    val content: String,
    val time: Long
) {
    /**
     * The local row of this message as seen by the user [selfId]: the conversation is the other one's, a message
     * from someone else is incoming, and history counts as sent and read. The server's time is in seconds.
     */
    fun toMessageType(selfId: String): MessageType {
        val mine = from_id.toString() == selfId
        val row = MessageType()
        row.setTarget_id((if (mine) target_id else from_id).toString())
        row.setCategory_id(Conversation.ConversationType.PRIVATE.value)
        row.setMessage_direction(!mine)
        row.setRead_status(1)
        row.setSend_time(time * 1000)
        row.setReceive_time(time * 1000)
        row.setClazz_name(classname)
        row.setContent(content)
        row.setSend_status(Message.SentStatus.SENT.value)
        row.setSender_id(from_id.toString())
        row.setRemote_id(id.toString())
        return row
    }
}
