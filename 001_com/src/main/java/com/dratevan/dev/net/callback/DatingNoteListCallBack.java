/*
 * Wrapper for a list of DatingWhereNoteType items kept in a field named drafts; the getter and
 * setter pass the list reference through unchanged.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.DatingWhereNoteType;

import java.util.List;

public class DatingNoteListCallBack {
    List<DatingWhereNoteType> drafts;

    public List<DatingWhereNoteType> getDrafts() {
        return drafts;
    }

    public void setDrafts(List<DatingWhereNoteType> drafts) {
        this.drafts = drafts;
    }
}
