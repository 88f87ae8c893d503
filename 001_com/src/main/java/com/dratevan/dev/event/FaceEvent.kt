/*
 * Subclass of BaseEvent holding a mutable name and path; as a data class, equality and hashing
 * compare both.
 */
package com.dratevan.dev.event

data class FaceEvent(var name: String, var path: String) : BaseEvent()
