package com.dratevan.dev.business

/**
 * The backend's common reply: a message, a return code, an optional alert (ok / cancel texts and a
 * url) and optional data.
 */
data class BaseRequest(
    val msg: String = "",
    val ret: Int = 0,
    val alert: Map<String, Any>? = null,
    val data: Map<String, Any>? = null
)
