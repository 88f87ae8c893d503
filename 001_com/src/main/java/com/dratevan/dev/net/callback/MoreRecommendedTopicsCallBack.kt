package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.TopicModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoreRecommendedTopicsCallBack(val rows: List<TopicModel>)
