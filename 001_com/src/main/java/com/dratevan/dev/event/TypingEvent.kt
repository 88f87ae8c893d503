/*
 * Subclass of BaseEvent holding one mutable type string, which may be null.
 */
package com.dratevan.dev.event

class TypingEvent(var type: String?) : BaseEvent()
