/*
 * A BaseEvent subclass with no body, a no-argument constructor and no state of its own.
 */
package com.dratevan.dev.event

class ModifyEmailEvent : BaseEvent()
