package com.dratevan.dev.event

class CheckTypeEvent @JvmOverloads constructor(val type: String, val isMaleSaidLove: Boolean = false, val isFemaleSaidLove: Boolean = false) : BaseEvent()
