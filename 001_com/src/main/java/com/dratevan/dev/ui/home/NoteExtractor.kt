/*
 * Pulls the note payload out of a response wrapper as an RxJava function; an absent payload comes
 * back as null.
 */
package com.dratevan.dev.ui.home

import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.persistence.type.NoteType

object NoteExtractor : io.reactivex.functions.Function<BaseJsonType<NoteType>, NoteType?> {
    override fun apply(it: BaseJsonType<NoteType>): NoteType? = extractNote(it)

    private fun extractNote(it: BaseJsonType<NoteType>): NoteType? = it.data
}
