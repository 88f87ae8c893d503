package com.dratevan.dev.event

class NoticeEvent : BaseEvent()
