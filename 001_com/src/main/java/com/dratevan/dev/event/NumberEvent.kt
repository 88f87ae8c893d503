package com.dratevan.dev.event

class NumberEvent(val number: Int) : BaseEvent()
