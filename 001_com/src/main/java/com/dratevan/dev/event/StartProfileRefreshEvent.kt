/*
 * An empty BaseEvent subtype whose separate class lets handlers tell it apart from other events.
 */
package com.dratevan.dev.event

class StartProfileRefreshEvent : BaseEvent()
