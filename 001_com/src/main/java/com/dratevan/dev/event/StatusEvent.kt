package com.dratevan.dev.event

class StatusEvent(val status: Int) : BaseEvent()
