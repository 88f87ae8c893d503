/*
 * Read-only holder of messages and system notices; with no setters, its fields are filled only by
 * same-package code or reflection.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.MessageType;

import java.util.ArrayList;

public class MessageCallBack {
    ArrayList<MessageType> messages;
    ArrayList<MessageType.SysNoticeType> notices;


    public ArrayList<MessageType> getMessages() {
        return messages;
    }

    public ArrayList<MessageType.SysNoticeType> getNotices() {
        return notices;
    }
}
