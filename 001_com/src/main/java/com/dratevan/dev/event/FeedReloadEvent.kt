/*
 * Declares no members of its own, so code receiving it can only match on its type.
 */
package com.dratevan.dev.event

class FeedReloadEvent : BaseEvent()
