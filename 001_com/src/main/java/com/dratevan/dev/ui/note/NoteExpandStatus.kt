package com.dratevan.dev.ui.note

import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.home.BaseNoteViewBinder
import com.dratevan.dev.ui.home.NoteExpandStatusToggledEvent
import org.greenrobot.eventbus.EventBus

/** The expand link of this binder's rows runs [action] instead of its own toggle. */
infix fun <B : BaseNoteViewBinder<*>> B.onToggleExpandStatus(action: (NoteType) -> Unit): B =
        apply { expandToggled = action }

/** Expands or collapses the note's text and tells the list to redraw its row. */
fun NoteType.toggleExpandStatus() {
    BaseNoteViewBinder.toggleShowAll(id)
    EventBus.getDefault().post(NoteExpandStatusToggledEvent(id))
}
