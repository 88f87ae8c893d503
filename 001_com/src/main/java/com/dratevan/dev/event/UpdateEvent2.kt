package com.dratevan.dev.event

class UpdateEvent2(val message: String) : BaseEvent()
