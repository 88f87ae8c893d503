package com.dratevan.dev.net.callback

import com.dratevan.dev.util.database.AiyaBroadcast
import com.dratevan.dev.util.database.AiyaMessage
import com.dratevan.dev.util.database.AiyaNotice
import com.squareup.moshi.JsonClass

/**
 * New community messages, broadcasts and notices since the last fetch.
 */
@JsonClass(generateAdapter = true)
data class AiyaMessageCallBack(
    val message_count: Int,
    val messages: List<AiyaMessage>?,
    val broadcast: List<AiyaBroadcast>?,
    val notices: List<AiyaNotice>?
)
