/*
 * Event carrying a default alert value and a list of AlertType choices. Both are filled only
 * through setters, so until then they read as 0 and null.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.bean.AlertType;

import java.util.ArrayList;

public class AddAlertEvent extends BaseEvent{
    private int defaultAlert;
    public int getDefaultAlert() {
        return defaultAlert;
    }

    public void setDefaultAlert(int defaultAlert) {
        this.defaultAlert = defaultAlert;
    }
    public ArrayList<AlertType> getAlertTypes() {
        return alertTypes;
    }

    public void setAlertTypes(ArrayList<AlertType> alertTypes) {
        this.alertTypes = alertTypes;
    }

    private ArrayList<AlertType> alertTypes;
}
