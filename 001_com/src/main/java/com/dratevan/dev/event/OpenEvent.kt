package com.dratevan.dev.event

class OpenEvent : BaseEvent()
