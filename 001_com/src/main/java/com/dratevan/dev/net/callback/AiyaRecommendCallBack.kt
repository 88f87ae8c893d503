package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaRecommendCallBack(val posts: List<AiyaPost>, val ad: AiyaAdWrapper?)
