package com.dratevan.dev.event

class FacePackageDownloadedEvent(val packageName: String, val savePath: String) : BaseEvent()
