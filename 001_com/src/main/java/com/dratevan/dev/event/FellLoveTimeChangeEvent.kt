package com.dratevan.dev.event

/**
 * 更新用户时间的刷新
 */
class FellLoveTimeChangeEvent : BaseEvent()
