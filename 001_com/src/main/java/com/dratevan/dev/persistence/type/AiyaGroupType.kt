package com.dratevan.dev.persistence.type

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A chat group as the server sends it.
 */
@JsonClass(generateAdapter = true)
data class AiyaGroupType(
    @Json(name = "group_id") val id: Int,
    @Json(name = "group_name") val name: String,
    @Json(name = "group_desc") val desc: String,
    @Json(name = "group_avatar") val avatar: String,
    @Json(name = "allow_join") val _allow_join: Int,
    val in_group: Boolean,
    val is_admin: Boolean,
    val admin: Int,
    @Json(name = "sex") val gender_limit: Int,
    val user_count: Int,
    val create_time: Long
)
