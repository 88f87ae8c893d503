/*
 * BaseEvent subclass that carries one read-only string field named hashValue.
 */
package com.dratevan.dev.event

class RefreshMessageEvent(val hashValue: String) : BaseEvent()
