package com.dratevan.dev.event

class RefreshMessagesEvent : BaseEvent()
