package com.dratevan.dev.event

class ChallengeNotifyEvent : BaseEvent()
