package com.dratevan.dev.event

class ChallengeNotifyEvent2(val date: String, val status: Int) : BaseEvent()
