package com.dratevan.dev.event

/**
 * Names the outcomes of a rewarded video that RewardStateEvent and RewardResultEvent carry.
 */
class RewardVideoEvent {
    enum class RewardState { SUCCESS, PERMISSION_DENIED }
}
