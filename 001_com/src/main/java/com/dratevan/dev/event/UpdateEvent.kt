package com.dratevan.dev.event

/**
 * Plain class, so equality is by reference rather than by msg.
 */
class UpdateEvent(var msg: String) : BaseEvent()
