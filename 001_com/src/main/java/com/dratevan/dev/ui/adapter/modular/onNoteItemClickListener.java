package com.dratevan.dev.ui.adapter.modular;

import android.view.View;

/**
 * Told which note row was tapped: its view, its position in the list and the note's id.
 */
public interface onNoteItemClickListener {
    void onItemClick(View converView, int position, int id);
}
