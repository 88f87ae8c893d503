package com.dratevan.dev.event

class TextEvent(val text: String?) : BaseEvent()
