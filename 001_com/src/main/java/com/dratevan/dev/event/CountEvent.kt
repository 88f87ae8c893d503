package com.dratevan.dev.event

class CountEvent(val count: Int) : BaseEvent()
