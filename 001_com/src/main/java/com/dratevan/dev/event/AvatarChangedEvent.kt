package com.dratevan.dev.event

class AvatarChangedEvent : BaseEvent()
