package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonClass

/**
 * A group notification as the server sends it ("group_name", "body", "group_avatar", "url", "create_time").
 */
@JsonClass(generateAdapter = true)
data class AiyaGroupNotificationType(
    val title: String,
    val body: String,
    val avatar: String,
    val url: String,
    val create_time: Long
)
