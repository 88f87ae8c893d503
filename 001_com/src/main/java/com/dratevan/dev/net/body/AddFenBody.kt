package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddFenBody(val user_id: String)
