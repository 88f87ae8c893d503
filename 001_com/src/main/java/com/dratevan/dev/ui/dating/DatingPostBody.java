/*
 * Request body for posting a dating. It extends BaseBody and holds note, time, place, title,
 * themes, address, image and type, each behind a plain getter and setter that does no checking or
 * conversion.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.net.body.BaseBody;

public class DatingPostBody extends BaseBody {

    String note;
    long time;
    String place;
    String title;
    /**
     * Kept as a single string. Any splitting or format rule is left to the code that builds or
     * reads the body.
     */
    String themes;
    String address;
    String image;
    /**
     * A plain int. Nothing here ties it to DatingCategory codes or checks its range.
     */
    int type;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThemes() {
        return themes;
    }

    public void setThemes(String themes) {
        this.themes = themes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
