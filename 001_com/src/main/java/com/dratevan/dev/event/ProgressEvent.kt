package com.dratevan.dev.event

class ProgressEvent(val progress: Int) : BaseEvent()
