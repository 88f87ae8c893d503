/*
 * A plain BaseEvent subclass with no fields, built without any arguments.
 */
package com.dratevan.dev.event

class StopMediaEvent : BaseEvent()
