package com.dratevan.dev.event

class HistoryEvent : BaseEvent()
