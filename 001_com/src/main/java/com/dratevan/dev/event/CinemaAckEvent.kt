package com.dratevan.dev.event

class CinemaAckEvent(val status: Int, val recordId: Int, val videoId: Int) : BaseEvent()
