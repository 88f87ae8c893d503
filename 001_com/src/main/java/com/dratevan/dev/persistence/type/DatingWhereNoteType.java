package com.dratevan.dev.persistence.type;

/**
 * A saved draft of a dating note.
 */
public class DatingWhereNoteType {
    private String title;
    private String when;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
