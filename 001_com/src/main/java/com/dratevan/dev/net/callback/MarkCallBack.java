/*
 * Pairs a list of App entries, kept in a field named ANDROID, with one AppFocus value, each passed
 * through plain accessors.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.persistence.model.AppFocus;

import java.util.List;

public class MarkCallBack {


    /**
     * The upper-case name is shared by the field and both accessors, so all three must change
     * together if renamed.
     */
    List<App> ANDROID;
    AppFocus focus;

    public List<App> getANDROID() {
        return ANDROID;
    }

    public void setANDROID(List<App> ANDROID) {
        this.ANDROID = ANDROID;
    }

    public AppFocus getFocus() {
        return focus;
    }

    public void setFocus(AppFocus focus) {
        this.focus = focus;
    }
}
