package com.dratevan.dev.event

class UserProfileRefreshEvent : BaseEvent()
