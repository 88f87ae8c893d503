package com.dratevan.dev.event

class NotifyCountEvent(val count: Int, val type: Int) : BaseEvent()
