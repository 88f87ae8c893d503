/*
 * Event carrying the id of a note whose expanded state was toggled.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.event.BaseEvent

class NoteExpandStatusToggledEvent(val noteId: Int) : BaseEvent()
