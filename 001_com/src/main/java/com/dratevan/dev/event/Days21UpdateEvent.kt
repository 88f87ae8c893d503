package com.dratevan.dev.event

class Days21UpdateEvent : BaseEvent()
