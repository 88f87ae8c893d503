package com.dratevan.dev.event

class RefreshAiyaProfileEvent : BaseEvent()
