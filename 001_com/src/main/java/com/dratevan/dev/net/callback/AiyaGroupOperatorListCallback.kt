package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * The user ids of a group's operators.
 */
@JsonClass(generateAdapter = true)
data class AiyaGroupOperatorListCallback(val data: List<Int> = emptyList())
