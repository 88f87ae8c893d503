package com.dratevan.dev.persistence.type

import com.dratevan.dev.persistence.model.AiyaUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaSubCommentType(
    val id: Int,
    val content: String,
    val user: AiyaUser,
    val to_sub_comment_id: Int = 0,
    val create_timestamp: Long
)
