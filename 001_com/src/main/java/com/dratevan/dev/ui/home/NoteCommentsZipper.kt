/*
 * Pairs a note with its comment list as an RxJava BiFunction, so a zip of a note stream and a
 * comments stream yields note-first pairs.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.util.database.Comment

object NoteCommentsZipper :  io.reactivex.functions.BiFunction<NoteType, List<Comment>, Pair<NoteType, List<Comment>>> {
    override fun apply(note: NoteType, comments: List<Comment>): Pair<NoteType, List<Comment>> = zipNoteComments(note, comments)

    private fun zipNoteComments(note: NoteType, comments: List<Comment>): Pair<NoteType, List<Comment>> = note to comments
}
