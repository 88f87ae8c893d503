package com.dratevan.dev.event

class PositionFlagEvent(val flag: Boolean) : BaseEvent()
