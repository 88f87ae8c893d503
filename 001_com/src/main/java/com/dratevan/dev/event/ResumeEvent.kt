package com.dratevan.dev.event

class ResumeEvent : BaseEvent()
