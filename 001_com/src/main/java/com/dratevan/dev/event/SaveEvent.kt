package com.dratevan.dev.event

class SaveEvent : BaseEvent()
