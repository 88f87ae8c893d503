/*
 * Shows a static calendar row in the note feed. The click listener is attached once per created
 * holder and opens the calendar screen, while binding reads nothing from the item.
 */
package com.dratevan.dev.ui.note

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.recyclerview.BaseItemViewBinder
import com.dratevan.dev.ui.widget.CommonViewHolder

class FeedCalendarViewBinder : BaseItemViewBinder<NoteListItem.NoteCalendarItem, CommonViewHolder>() {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val view = inflater.inflate(R.layout.feed_calendar_item, parent, false)
        val holder = CommonViewHolder(view)
        holder.itemView.setOnClickListener(CalendarClickListener(holder.itemView.context))
        return holder;
    }

    override fun onBindHolder(holder: CommonViewHolder, item: NoteListItem.NoteCalendarItem) {

    }
}
