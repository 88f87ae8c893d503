// Stand-in for the vivo push SDK: a notification that was shown and clicked.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
