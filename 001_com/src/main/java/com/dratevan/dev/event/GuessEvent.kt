/*
 * Subclass of BaseEvent holding mutable action and ext strings; equality is by identity, not by
 * value.
 */
package com.dratevan.dev.event

class GuessEvent(var action: String, var ext: String) : BaseEvent()
