package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TreesInATopicCallBack(val rows: List<AiyaPost>, val total: Int)
