package com.dratevan.dev.event

class ShareEvent : BaseEvent()
