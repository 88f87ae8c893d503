package com.dratevan.dev.event

// 用户注销时发送该event
class LogoutEvent : BaseEvent()
