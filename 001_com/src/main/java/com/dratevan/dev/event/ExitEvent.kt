package com.dratevan.dev.event

class ExitEvent : BaseEvent()
