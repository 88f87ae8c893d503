package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * The buttons and blocks of the discover page.
 */
@JsonClass(generateAdapter = true)
data class MainPageInfo(val buttons: List<Plugin>, val blocks: List<Block>)
