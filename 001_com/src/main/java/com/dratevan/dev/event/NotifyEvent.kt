package com.dratevan.dev.event

class NotifyEvent(val msgCount: Int, val type: Int = 0) : BaseEvent()
