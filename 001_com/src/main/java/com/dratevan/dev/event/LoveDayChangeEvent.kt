package com.dratevan.dev.event

class LoveDayChangeEvent : BaseEvent()
