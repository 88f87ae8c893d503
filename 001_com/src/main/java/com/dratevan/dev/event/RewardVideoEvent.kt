package com.dratevan.dev.event

/**
 * The outcome of a rewarded video with a message; also names the outcomes that RewardStateEvent
 * and RewardResultEvent carry.
 */
open class RewardVideoEvent(val state: RewardState, val message: String?) {
    enum class RewardState { SUCCESS, PERMISSION_DENIED }
}
