/*
 * Mutable holder for one appointment: a theme, a long time value, a place, free content text, an
 * int status code and an attached GuideDating. Fields are filled either through the setters after
 * the no-argument constructor or all at once through the six-argument constructor. toString prints
 * every field, for logging.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.ui.dating.history.GuideDating;

public class AppointmentContent {

    private String theme;
    private long time;
    private String place;
    private String content;
    private int status;
    private GuideDating guide;



    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }



    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AppointmentContent() {
    }

    public GuideDating getGuide() {
        return guide;
    }

    public void setGuide(GuideDating guide) {
        this.guide = guide;
    }

    /**
     * Copies all six values as given, with no checks, so any of the reference fields may be null.
     */
    public AppointmentContent(String theme, long time, String place, String content, int status, GuideDating guide) {

        this.theme = theme;
        this.time = time;
        this.place = place;
        this.content = content;
        this.status = status;
        this.guide = guide;
    }

    @Override
    public String toString() {
        // Status is printed inside quotes although it is an int, so a status of 2 appears as
        // status='2'.
        return "AppointmentContent{" +
                "time=" + time +
                ", place='" + place + '\'' +
                ", content='" + content + '\'' +
                ", theme='" + theme + '\'' +
                ", status='" + status + '\'' +
                ", guide=" + guide +
                '}';
    }
}
