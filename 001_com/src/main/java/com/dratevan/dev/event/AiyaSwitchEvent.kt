/*
 * Carries one integer type value and gets once-only handling from BaseEvent.
 */
package com.dratevan.dev.event

class AiyaSwitchEvent(val type: Int) : BaseEvent()
