package com.dratevan.dev.event

class KeyValueEvent(val key: String, val value: String?) : BaseEvent()
