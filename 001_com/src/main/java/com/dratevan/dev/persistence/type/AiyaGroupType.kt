package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonClass

/**
 * A chat group as the server sends it.
 */
@JsonClass(generateAdapter = true)
data class AiyaGroupType(
    val id: Int,
    val name: String,
    val desc: String,
    val avatar: String,
    val _allow_join: Int,
    val in_group: Boolean,
    val is_admin: Boolean,
    val admin: Int,
    val gender_limit: Int,
    val user_count: Int,
    val create_time: Long
)
