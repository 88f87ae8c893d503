package com.dratevan.dev.event

class FaceResultEvent(val filePath: String, val error: String) : BaseEvent()
