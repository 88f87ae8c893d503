/*
 * Wrapper for a list of DatingWhereGuidesType items. getGuides and setGuides hand the same list
 * reference in and out, so changes made through it are shared.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.DatingWhereGuidesType;

import java.util.List;

public class DatingWhereGuidesCallBack {
    List<DatingWhereGuidesType> guides;

    public List<DatingWhereGuidesType> getGuides() {
        return guides;
    }

    public void setGuides(List<DatingWhereGuidesType> guides) {
        this.guides = guides;
    }
}
