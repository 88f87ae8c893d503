/*
 * Binds notes of an unrecognised type to a fixed placeholder layout. It passes userPreferences and
 * inDetail through to BaseNoteViewBinder unchanged.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.widget.CommonViewHolder

class UndefinedNoteViewBinder(userPreferences: UserPreferences, inDetail:Boolean = false) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, inDetail) {
    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        // Because attachToRoot is true, inflate adds the layout into parent and returns parent
        // itself, so the holder wraps the parent, not the inflated layout alone.
        val contentView = inflater.inflate(R.layout.note_undefined_item_content, parent, true)

        return CommonViewHolder(contentView)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: NoteType) {
        // The inflated placeholder layout needs no data binding.
    }
}
