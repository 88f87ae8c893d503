package com.dratevan.dev.event

class CancelEvent : BaseEvent()
