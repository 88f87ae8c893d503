// Stand-in for Umeng feedback (no registry serves it): one message of the feedback conversation.
package com.umeng.fb.model;

public class Reply {
    private final String content;
    private final java.util.Date datetime = new java.util.Date();
    boolean sent;

    public Reply(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** When the message was written. */
    public java.util.Date getDatetime() {
        return datetime;
    }
}
