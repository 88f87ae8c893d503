/*
 * Data holder for a message response: broadcasts, a message count, a message list and notices,
 * each with a getter and setter and nothing linking them.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.bean.AiyaMessageType;
import com.dratevan.dev.persistence.type.AiyaBroadcastType;
import com.dratevan.dev.persistence.type.AiyaNoticesType;

import java.util.ArrayList;
import java.util.List;

public class AiyaMesssageCallBack {

    /**
     * Its accessors are named getAiyaBroadcast and setAiyaBroadcast, so the field name and the
     * accessor name differ.
     */
    List<AiyaBroadcastType> broadcast;
    /**
     * Stored separately from messages; nothing here keeps it equal to the list size.
     */
    int message_count;
    ArrayList<AiyaMessageType> messages;
    List<AiyaNoticesType> notices;

    public ArrayList<AiyaMessageType> getMessages() {
        return messages;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setMessages(ArrayList<AiyaMessageType> messages) {
        this.messages = messages;
    }

    public List<AiyaBroadcastType> getAiyaBroadcast() {
        return broadcast;
    }

    public void setAiyaBroadcast(List<AiyaBroadcastType> aiyaBroadcastType) {
        this.broadcast = aiyaBroadcastType;
    }

    public List<AiyaNoticesType> getNotices() {
        return notices;
    }

    public void setNotices(List<AiyaNoticesType> notices) {
        this.notices = notices;
    }
}
