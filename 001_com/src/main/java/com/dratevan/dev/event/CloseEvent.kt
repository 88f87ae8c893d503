package com.dratevan.dev.event

class CloseEvent : BaseEvent()
