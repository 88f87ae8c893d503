package com.dratevan.dev.ui.note

import com.dratevan.dev.net.callback.Plugin

/**
 * The rows of the note list (NoteListActivity) besides the notes, which are the NoteType itself:
 * the calendar entry row and the row of plugin buttons.
 */
sealed class NoteListItem {
    object NoteCalendarItem : NoteListItem()

    data class Plugins(val plugins: List<Plugin>) : NoteListItem()
}

/** The note_type a note list links to its binder by: the note's resource_type. */
object NoteModelType {
    const val TEXT_NOTE = 1
    const val IMAGE_NOTE = 2
    const val AUDIO_NOTE = 3
    const val VIDEO_NOTE = 4
    const val MULTI_IMG_NOTE = 5
    const val CHAT_RECORD_NOTE = 6
}
