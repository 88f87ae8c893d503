package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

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
)
