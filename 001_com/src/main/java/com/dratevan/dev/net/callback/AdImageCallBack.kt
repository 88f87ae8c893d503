package com.dratevan.dev.net.callback

import com.squareup.moshi.JsonClass

/**
 * The start screen's ad image: shown for [Startup.duration] until [Startup.expires].
 */
@JsonClass(generateAdapter = true)
data class AdImageCallBack(val startup: Startup? = null) {
    @JsonClass(generateAdapter = true)
    data class Startup(
        val url: String? = null,
        val image: String? = null,
        val expires: Long = 0,
        val duration: Int = 0
    )
}
