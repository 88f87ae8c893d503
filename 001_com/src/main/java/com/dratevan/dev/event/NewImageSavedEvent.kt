/*
 * Subclasses BaseEvent without adding fields, so handlers can tell it apart only by type.
 */
package com.dratevan.dev.event

class NewImageSavedEvent : BaseEvent()
