package com.dratevan.dev.event

class DraftEvent : BaseEvent()
