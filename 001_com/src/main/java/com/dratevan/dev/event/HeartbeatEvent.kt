package com.dratevan.dev.event

class HeartbeatEvent : BaseEvent()
