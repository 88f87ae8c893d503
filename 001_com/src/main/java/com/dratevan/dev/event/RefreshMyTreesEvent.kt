package com.dratevan.dev.event

class RefreshMyTreesEvent : BaseEvent()
