package com.dratevan.dev.event

class LoginAndRegLSuccessEvent(val isSuccess: Boolean) : BaseEvent()
