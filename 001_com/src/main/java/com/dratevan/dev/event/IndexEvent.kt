package com.dratevan.dev.event

class IndexEvent(val index: Int) : BaseEvent()
