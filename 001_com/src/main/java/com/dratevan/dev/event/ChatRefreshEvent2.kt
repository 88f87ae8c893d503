package com.dratevan.dev.event

class ChatRefreshEvent2 : BaseEvent()
