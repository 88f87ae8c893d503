package com.dratevan.dev.event

/**
 * 绑定/解绑后触发
 */
class AccountBindEvent(val isBind: Boolean) : BaseEvent()
