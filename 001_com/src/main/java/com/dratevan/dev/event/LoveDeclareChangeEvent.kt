/*
 * Adds nothing to BaseEvent, so the class itself is the whole signal.
 */
package com.dratevan.dev.event

class LoveDeclareChangeEvent : BaseEvent()
