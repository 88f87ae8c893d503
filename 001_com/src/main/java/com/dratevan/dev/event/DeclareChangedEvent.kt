package com.dratevan.dev.event

class DeclareChangedEvent : BaseEvent()
