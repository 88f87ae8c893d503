package com.dratevan.dev.event

class ValueEvent(val value: Int) : BaseEvent()
