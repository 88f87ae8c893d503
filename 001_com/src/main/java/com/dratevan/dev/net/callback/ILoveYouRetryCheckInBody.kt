package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * Asks to check in again for a missed [date].
 */
@JsonClass(generateAdapter = true)
data class ILoveYouRetryCheckInBody(val date: String, val hw_id: String?)
