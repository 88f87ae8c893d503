package com.dratevan.dev.ui.dating.history;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The "where to date" guide a date plan was made from: its id, title, picture and place.
 */
public class GuideDating implements Serializable {

    private int id;
    private String title;
    private String image;
    private String where;

    /** From the "guide" object of a dating message (keys id, title, image, where; a missing key stays unset). */
    public static GuideDating fromJson(JSONObject json) {
        GuideDating guide = new GuideDating();
        guide.setId(json.optInt("id"));
        guide.setTitle(json.optString("title", null));
        guide.setImage(json.optString("image", null));
        guide.setWhere(json.optString("where", null));
        return guide;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
