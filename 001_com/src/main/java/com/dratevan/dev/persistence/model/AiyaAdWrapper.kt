package com.dratevan.dev.persistence.model

import com.squareup.moshi.JsonClass

/**
 * An ad and the position in the post list it goes to.
 */
@JsonClass(generateAdapter = true)
data class AiyaAdWrapper(
    val content: AiyaAd,
    val location: Int
)
