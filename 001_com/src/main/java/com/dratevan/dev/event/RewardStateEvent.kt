package com.dratevan.dev.event

class RewardStateEvent(val state: RewardVideoEvent.RewardState, val reason: String?) : BaseEvent()
