package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * The dialog that offers a new version: texts of both buttons and the url the ok button opens.
 */
@JsonClass(generateAdapter = true)
data class CheckUpdateContent(
    val title: String,
    val content: String,
    val cancel: String,
    val ok: String,
    val ok_url: String
)
