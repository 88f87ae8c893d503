package com.dratevan.dev.event

class ReadEvent : BaseEvent()
