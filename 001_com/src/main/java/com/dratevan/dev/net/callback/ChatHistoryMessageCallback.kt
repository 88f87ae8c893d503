package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatHistoryMessageCallback(val messages: List<ChatHistoryMessage>)
