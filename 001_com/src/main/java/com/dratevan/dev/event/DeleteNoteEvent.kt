/*
 * BaseEvent subclass that carries the NoteType note it concerns.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.NoteType

class DeleteNoteEvent(
        val note: NoteType

) : BaseEvent()
