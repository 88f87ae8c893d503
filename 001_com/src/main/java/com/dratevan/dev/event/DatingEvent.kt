package com.dratevan.dev.event

/**
 * desc 约会事件监听
 */
class DatingEvent(val msg:Boolean): BaseEvent()
