package com.dratevan.dev.event

class SkinChangedEvent(val skinName: String) : BaseEvent()
