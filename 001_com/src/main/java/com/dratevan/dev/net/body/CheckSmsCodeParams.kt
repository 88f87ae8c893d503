package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckSmsCodeParams(val telephone: String, val code: String)
