package com.dratevan.dev.event

class NotifySystemEvent(val content: String?, val title: String?) : BaseEvent()
