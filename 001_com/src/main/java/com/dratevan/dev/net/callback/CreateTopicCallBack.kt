package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.TopicModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateTopicCallBack(@Json(name = "topic_info") val topicInfo: TopicModel?)
