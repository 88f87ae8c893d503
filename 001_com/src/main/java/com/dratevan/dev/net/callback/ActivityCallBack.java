/*
 * Carries a list of ActivityType entries through a plain getter and setter; the field starts null,
 * having no initializer.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.ActivityType;

import java.util.ArrayList;

public class ActivityCallBack {
    ArrayList<ActivityType> activities;

    public ArrayList<ActivityType> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<ActivityType> activities) {
        this.activities = activities;
    }
}
