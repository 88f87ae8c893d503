/*
 * An empty BaseEvent subtype, so only its class tells it apart from other events.
 */
package com.dratevan.dev.event

class AccountPerfectEvent : BaseEvent()
