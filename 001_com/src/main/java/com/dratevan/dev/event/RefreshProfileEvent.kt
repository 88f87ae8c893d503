package com.dratevan.dev.event

/**
 * 刷新侧边栏信息，Iapp等相关数据
 */
class RefreshProfileEvent : BaseEvent()
