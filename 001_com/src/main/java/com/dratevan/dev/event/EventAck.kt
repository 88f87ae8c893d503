package com.dratevan.dev.event

class EventAck : BaseEvent()
