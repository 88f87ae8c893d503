package com.dratevan.dev.event

/**
 * 解绑全部帐号的 Event
 */
class UnbindAllAccountEvent : BaseEvent()
