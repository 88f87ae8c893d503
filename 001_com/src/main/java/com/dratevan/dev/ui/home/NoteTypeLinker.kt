package com.dratevan.dev.ui.home

import com.dratevan.dev.persistence.type.NoteType
import me.drakeet.multitype.ItemViewBinder
import kotlin.reflect.KClass

/**
 * The binder of a note in the note detail list, by its resource type: 1 text, 2 image, 3 voice,
 * 4 video, 5 several images, 6 chat record; any other type shows as undefined.
 */
fun noteTypeLinker(position: Int, note: NoteType): KClass<out ItemViewBinder<NoteType, *>> =
        when (note.resource_type) {
            1 -> TextNoteViewBinder::class
            2 -> ImageNoteViewBinder::class
            3 -> AudioNoteViewBinder::class
            4 -> VideoDetailNoteViewBinder::class
            5 -> MultiImageNoteViewBinder::class
            6 -> ChatRecordNoteViewBinder::class
            else -> UndefinedNoteViewBinder::class
        }
