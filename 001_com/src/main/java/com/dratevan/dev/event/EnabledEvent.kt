package com.dratevan.dev.event

class EnabledEvent(val enabled: Boolean) : BaseEvent()
