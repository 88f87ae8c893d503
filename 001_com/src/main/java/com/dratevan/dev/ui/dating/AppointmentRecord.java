/*
 * Serializable appointment entry that carries an id and a title on top of the same time, place,
 * content, status, theme and guide values as the unsaved appointment form. Identity is defined by
 * id alone: two records with the same id are equal and hash alike whatever their other fields
 * hold. That lets records be deduplicated or looked up in hash-based collections by id.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.ui.dating.history.GuideDating;

import java.io.Serializable;

public class AppointmentRecord implements Serializable {

    /**
     * A fixed serialVersionUID means Java serialization checks against this constant rather than a
     * value computed from the class shape.
     */
    private static final long serialVersionUID = -1L;

    private String id;
    private long time;
    private String place;
    private String content;
    private int status;
    private String title;
    private String theme;
    private GuideDating guide;

    public int getStatus() {
        return status;
    }



    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GuideDating getGuide() {
        return guide;
    }

    public void setGuide(GuideDating guide) {
        this.guide = guide;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        AppointmentRecord other = (AppointmentRecord) o;

        return other.id.equals(id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the id; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

}
