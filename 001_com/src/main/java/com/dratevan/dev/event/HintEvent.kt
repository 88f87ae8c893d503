package com.dratevan.dev.event

class HintEvent : BaseEvent()
