package com.dratevan.dev.ui.note

import com.dratevan.dev.net.callback.Plugin
import com.dratevan.dev.persistence.type.NoteType

/**
 * The rows of the note list (NoteListActivity): a note, the calendar entry row and the row of
 * plugin buttons.
 */
sealed class NoteListItem {
    data class NoteItem(val note: NoteType) : NoteListItem()

    object NoteCalendarItem : NoteListItem()

    data class Plugins(val plugins: List<Plugin>) : NoteListItem()
}
