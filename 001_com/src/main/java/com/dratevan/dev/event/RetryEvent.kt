package com.dratevan.dev.event

class RetryEvent : BaseEvent()
