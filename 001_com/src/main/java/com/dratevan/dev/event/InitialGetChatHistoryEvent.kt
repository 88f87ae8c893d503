package com.dratevan.dev.event

/**
 * 从本地数据库里面拿出最新的一条消息
 */
class InitialGetChatHistoryEvent : BaseEvent()
