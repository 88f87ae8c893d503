package com.dratevan.dev.ui.adapter.modular;

/**
 * One row of the notice lists: a system notice, a message about a note or activity, or a reminder
 * (birthdays and the like). type says which (see MessageType); notifyTime is in seconds.
 */
public class NotifyItem {
    private int id;
    private int type;
    private long notifyTime;
    private String content;
    private String url;
    private int isRead;
    private int noteId;
    private int notifyType;
    private ActivityItem activityItem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setActivityItem(ActivityItem activityItem) {
        this.activityItem = activityItem;
    }
}
