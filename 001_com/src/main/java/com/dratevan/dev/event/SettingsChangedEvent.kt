package com.dratevan.dev.event

class SettingsChangedEvent : BaseEvent()
