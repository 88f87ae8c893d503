package com.dratevan.dev.event

class CheckTypeEvent(val type: String, val isMaleSaidLove: Boolean = false, val isFemaleSaidLove: Boolean = false) : BaseEvent()
