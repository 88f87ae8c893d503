package com.dratevan.dev.event

class CodeEvent(val code: Int) : BaseEvent()
