package com.dratevan.dev.event

class RewardResultEvent(val state: RewardVideoEvent.RewardState, val reason: String?) : BaseEvent()
