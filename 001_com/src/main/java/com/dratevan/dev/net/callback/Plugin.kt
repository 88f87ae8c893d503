package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * A button of the discover page that opens [url].
 */
@JsonClass(generateAdapter = true)
data class Plugin(
    val url: String,
    val title: String?,
    val code: String?,
    val icon: String,
    val desc: String?
)
