package com.dratevan.dev.event

class ClearNotificationsEvent : BaseEvent()
