/*
 * Subclass of BaseEvent holding a mutable Int message count, set through the constructor.
 */
package com.dratevan.dev.event

class StartNotifyEvent(var msgCount: Int) : BaseEvent()
