package com.dratevan.dev.event

class UserInfoUpdatedEvent : BaseEvent()
