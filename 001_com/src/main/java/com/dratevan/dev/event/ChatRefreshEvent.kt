package com.dratevan.dev.event

class ChatRefreshEvent : BaseEvent()
