package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AiyaAd(
    val url: String,
    val title: String,
    val icon: String,
    val sponsor: String,
    val index: String
)
