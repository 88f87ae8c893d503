package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritePostBody(val page: Int = 1, val limit: Int = 20)
