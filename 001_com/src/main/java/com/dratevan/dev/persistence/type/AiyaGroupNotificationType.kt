package com.dratevan.dev.persistence.type

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A group notification as the server sends it.
 */
@JsonClass(generateAdapter = true)
data class AiyaGroupNotificationType(
    @Json(name = "group_name") val title: String,
    val body: String,
    @Json(name = "group_avatar") val avatar: String,
    val url: String,
    val create_time: Long
)
