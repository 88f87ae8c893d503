package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.NoteType;

import java.util.List;

public class NotesCallBack {
    private List<NoteType> notes;

    public List<NoteType> getNotes() {
        return notes;
    }

    public void setNotes(List<NoteType> notes) {
        this.notes = notes;
    }
}
