package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicModel(
    val id: String,
    val postCount: Int,
    val topicName: String
)
