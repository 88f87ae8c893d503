package com.dratevan.dev.event

class LoveStatusEvent(val status: com.dratevan.dev.network.bean.LoveStatus) : BaseEvent()
