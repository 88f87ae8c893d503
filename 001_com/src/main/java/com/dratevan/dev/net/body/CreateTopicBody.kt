package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

/**
 * 创建话题 request body
 */
@JsonClass(generateAdapter = true)
class CreateTopicBody(val topic_name: String)
