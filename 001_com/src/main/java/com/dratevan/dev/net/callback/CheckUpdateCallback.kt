/*
 * Response body with optional update details; update is null when absent.
 */
package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CheckUpdateCallback(
    val update: CheckUpdateContent?
)
