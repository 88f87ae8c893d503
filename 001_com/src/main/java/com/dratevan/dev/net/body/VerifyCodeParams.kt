package com.dratevan.dev.net.body

import com.squareup.moshi.JsonClass

/**
 * Asks for an sms code to [telephone]; [source] names the flow ("register", "bind", "forget").
 */
@JsonClass(generateAdapter = true)
data class VerifyCodeParams @JvmOverloads constructor(
    val telephone: String,
    val source: String? = null,
    val verify_code: String? = null
)
