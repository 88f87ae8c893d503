package com.dratevan.dev.rongcould.type

import com.squareup.moshi.JsonClass

/**
 * 融云连接Token
 */
@JsonClass(generateAdapter = true)
class TokenType(val isrefresh: Int)
