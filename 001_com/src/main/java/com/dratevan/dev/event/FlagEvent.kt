package com.dratevan.dev.event

class FlagEvent(val flag: Boolean) : BaseEvent()
