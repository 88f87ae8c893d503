package com.dratevan.dev.event

class RefreshUserProfileInfoEvent : BaseEvent()
