package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.NotifyMessage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotifyMsgCallBack(val messages: List<NotifyMessage> = emptyList())
