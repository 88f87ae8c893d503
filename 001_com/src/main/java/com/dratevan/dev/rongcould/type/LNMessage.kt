/*
 * Extends the RongCloud Message with a hash value and a remote id. It offers a factory for
 * outgoing messages and a converter into the local cache record MessageType. obtain fills in the
 * send-side state and copies the LN hash when the content is an LNBaseMessage.
 * convertToMessageType flattens a message's fields into MessageType and stores the content as a
 * Gson JSON string.
 */
package com.dratevan.dev.rongcould.type

import com.google.gson.Gson
import com.dratevan.dev.rongcould.ChatTarget
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

/**
 * 重写融云消息结构
 */
class LNMessage : Message() {
    /**
     * Defaults to "". obtain sets it only for LNBaseMessage content.
     */
    var hashValue: String? = ""

    var remoteId: String? = ""

    companion object {
        /**
         * 重写Obtain方法，获取LNMessage
         */
        @JvmStatic
        fun obtain(targetId: String, type: Conversation.ConversationType, content: MessageContent): LNMessage {
            // A new message starts as SENDING with direction SEND and a received status built from
            // 0.
            val message = LNMessage()
            message.targetId = targetId
            message.conversationType = type
            message.content = content
            message.sentStatus = Message.SentStatus.SENDING
            message.receivedStatus = Message.ReceivedStatus(0);
            message.messageDirection = Message.MessageDirection.SEND
            // For any other content type the hash stays "".
            if (content is LNBaseMessage) {
                content?.let {
                    message.hashValue = it.getLNHashValue()
                }
            }
            return message
        }

        /**
         * 转换融云消息为本地缓存消息
         */
        @JvmStatic
        fun convertToMessageType(message: Message): MessageType {
            val messageType = MessageType()
            messageType.setTarget_id(message.targetId)
            messageType.setSend_status(message.sentStatus.value)
            // true means received and false means sent. For example, a SEND message is stored as
            // false.
            messageType.setMessage_direction(message.messageDirection == Message.MessageDirection.RECEIVE)
            messageType.setCategory_id(message.conversationType.value)
            messageType.setClazz_name(message.objectName)
            messageType.setSend_time(message.sentTime)
            messageType.setReceive_time(message.receivedTime)
            messageType.setSender_id(message.senderUserId)
            // With null content, neither content nor ln_hash_id is set on the record.
            if (null != message.content) {
                // Each call builds its own Gson and serializes the whole content object.
                messageType.setContent(Gson().toJson(message.content))
                if (message.content is LNBaseMessage) {
                    val content = message.content as LNBaseMessage
                    messageType.setLn_hash_id(content.getLNHashValue())
                }
            }
            messageType.setExtra_content(message.extra)
            return messageType
        }
    }

    /**
     * Throws if content is null or is not an LNBaseMessage.
     */
    val ln_content: LNBaseMessage
        get() = this.content as LNBaseMessage

    /**
     * A new ChatTarget is built from targetId and conversationType on every access.
     */
    val chatTarget: ChatTarget
        get() = ChatTarget(targetId, conversationType)

}
