package com.dratevan.dev.event

/**
 * 有新的释爱贴子
 */
class AiyaMsgEvent @JvmOverloads constructor(val msg_count: Int = 0, val type: Int = 0, val data: Any? = null) : BaseEvent()
