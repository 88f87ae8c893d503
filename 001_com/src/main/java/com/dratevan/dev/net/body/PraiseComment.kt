package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PraiseComment @JvmOverloads constructor(var comment_id: Int = 0)
