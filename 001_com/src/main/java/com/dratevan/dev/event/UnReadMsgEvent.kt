package com.dratevan.dev.event

class UnReadMsgEvent(val count: Int, val isRead: Boolean) : BaseEvent()
