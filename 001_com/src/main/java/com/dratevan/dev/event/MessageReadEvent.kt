package com.dratevan.dev.event

class MessageReadEvent(val count: Int) : BaseEvent()
