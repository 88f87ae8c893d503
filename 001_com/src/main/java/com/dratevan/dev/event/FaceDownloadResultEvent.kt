package com.dratevan.dev.event

class FaceDownloadResultEvent(val taskId: Long) : BaseEvent()
