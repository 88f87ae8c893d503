/*
 * Carries a note and gets once-only handling from BaseEvent.
 */
package com.dratevan.dev.event

import com.dratevan.dev.persistence.type.PostNoteType

class CreateNoteEvent(val note: PostNoteType) : BaseEvent()
