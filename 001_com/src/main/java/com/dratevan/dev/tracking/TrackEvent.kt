package com.dratevan.dev.tracking

/**
 * A named event with the message logged when it is tracked.
 */
class TrackEvent(val name: String, val logMessage: String) {
    companion object {
        @JvmField
        val SHARE_POST = TrackEvent("7_aiya_post_share", "post shared")

        @JvmField
        val CREATE_COMMENT = TrackEvent("7_aiya_comment_create", "comment created")

        @JvmField
        val CREATE_SUB_COMMENT = TrackEvent("7_aiya_sub_comment_create", "reply created")

        @JvmField
        val CLICK_STARTUP_AD = TrackEvent("7_startup_ad_click", "startup ad clicked")
    }
}
