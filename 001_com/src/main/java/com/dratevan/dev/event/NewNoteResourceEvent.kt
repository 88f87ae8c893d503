/*
 * An empty BaseEvent subclass that needs no arguments to build and stores nothing extra.
 */
package com.dratevan.dev.event

class NewNoteResourceEvent : BaseEvent()
