package com.dratevan.dev.event

/**
 * 刷新第一页quote
 */
class QuoteRefreshEvent : BaseEvent()
