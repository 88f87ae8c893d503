/*
 * Holds a status text and an icon string. Unlike most of these holders it has setters, so both
 * fields can change after construction.
 */
package com.dratevan.dev.network.bean;

public class LoveStatus {

    private String status_text;
    private String status_icon;

    public LoveStatus(String status_text, String status_icon) {
        this.status_text = status_text;
        this.status_icon = status_icon;
    }

    public String getStatusText() {
        return status_text;
    }

    public String getStatusIcon() {
        return status_icon;
    }

    public void setStatusText(String status_text) {
        this.status_text = status_text;
    }

    public void setStatusIcon(String status_icon) {
        this.status_icon = status_icon;
    }
}
