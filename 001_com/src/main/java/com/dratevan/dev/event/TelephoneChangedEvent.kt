package com.dratevan.dev.event

class TelephoneChangedEvent : BaseEvent()
