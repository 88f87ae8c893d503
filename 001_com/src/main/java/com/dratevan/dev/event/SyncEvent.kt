package com.dratevan.dev.event

class SyncEvent : BaseEvent()
