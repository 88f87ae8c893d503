package com.dratevan.dev.net.callback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Counts of new fans and of new praises and collections.
 */
@JsonClass(generateAdapter = true)
data class MessageCountCallBack(val fans: Int, @Json(name = "pr_co") val prCo: Int)
