package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckListItemBody(
    val image: String,
    val is_public: Boolean,
    val desc: String,
    val time: Long,
    val place: String? = null
)
