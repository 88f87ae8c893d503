package com.dratevan.dev.event

class CinemaStatusEvent(val isShow: Boolean, val status: Int, val recordId: Int, val videoId: Int) : BaseEvent()
