package com.dratevan.dev.event

class CommandEvent(val command: com.dratevan.dev.rongcould.MessageType.LNCommandMessage) : BaseEvent()
