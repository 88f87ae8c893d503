package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * A block of the discover page: opens [url]; [code] tells the blocks apart.
 */
@JsonClass(generateAdapter = true)
data class Block(val title: String?, val icon: String, val url: String, val code: String)
