package com.dratevan.dev.event

class FaceLivenessEvent(val filePath: String?) : BaseEvent()
