package com.dratevan.dev.event

class TipEvent : BaseEvent()
