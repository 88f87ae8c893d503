package com.dratevan.dev.event

class ChallengeDateEvent(val date: String, val status: Int) : BaseEvent()
