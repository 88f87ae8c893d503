package com.dratevan.dev.event

class RefreshAiyaMsgEvent : BaseEvent()
