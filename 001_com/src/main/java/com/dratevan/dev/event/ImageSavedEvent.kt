package com.dratevan.dev.event

class ImageSavedEvent : BaseEvent()
