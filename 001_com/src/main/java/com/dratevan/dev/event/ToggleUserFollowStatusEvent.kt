/*
 * Carries only a user id as an Int and gets once-only handling from BaseEvent.
 */
package com.dratevan.dev.event

class ToggleUserFollowStatusEvent(val userId: Int) : BaseEvent()
