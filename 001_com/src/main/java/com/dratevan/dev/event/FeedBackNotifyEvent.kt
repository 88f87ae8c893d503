package com.dratevan.dev.event

class FeedBackNotifyEvent(val isShowNotify: Boolean) : BaseEvent()
