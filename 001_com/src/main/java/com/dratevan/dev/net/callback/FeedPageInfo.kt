package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * The buttons of the feed page.
 */
@JsonClass(generateAdapter = true)
data class FeedPageInfo(val buttons: List<Plugin>)
