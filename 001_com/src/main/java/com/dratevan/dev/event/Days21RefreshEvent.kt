package com.dratevan.dev.event

/**
 * 21天Activity数据刷新
 */
class Days21RefreshEvent : BaseEvent()
