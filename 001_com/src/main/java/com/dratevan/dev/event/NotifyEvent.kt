package com.dratevan.dev.event

class NotifyEvent @JvmOverloads constructor(val msgCount: Int, val type: Int = 0) : BaseEvent()
