package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedPacketInfo(
    val status: Int = 0,
    val update_time: Long,
    val user_id: Int,
    val create_time: Long,
    val lover_id: Int,
    val id: Int
)
