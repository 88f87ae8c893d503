/*
 * Holds the RedPacketInfo found under the JSON key "reward".
 */
package com.dratevan.dev.persistence.type

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedPacketWrapper(
    val reward: RedPacketInfo
)
