/*
 * Holds a list of AlertType entries behind a getter and setter; the list stays null until
 * something sets it.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AlertType;

import java.util.ArrayList;

public class AlertCallBack {

    ArrayList<AlertType> alerts;

    public ArrayList<AlertType> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<AlertType> alerts) {
        this.alerts = alerts;
    }
}
