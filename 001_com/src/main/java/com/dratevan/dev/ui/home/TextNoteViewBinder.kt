/*
 * Binds text notes by giving BaseNoteViewBinder a holder built on the parent view. Binding then
 * hides that holder's view.
 */
package com.dratevan.dev.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.NoteType
import com.dratevan.dev.ui.widget.CommonViewHolder

class TextNoteViewBinder(userPreferences: UserPreferences, inDetail: Boolean = false) : BaseNoteViewBinder<CommonViewHolder>(userPreferences, inDetail) {
    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        return CommonViewHolder(parent)
    }

    override fun onBindContentViewHolder(holder: CommonViewHolder, item: NoteType) {
        // GONE means the hidden view takes no layout space, not just that it is not drawn.
        holder.itemView.visibility = View.GONE
    }
}
