package com.dratevan.dev.net.callback

import com.dratevan.dev.persistence.model.AiyaPost
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaPostSearchCallBack(val posts: List<AiyaPost> = emptyList())
