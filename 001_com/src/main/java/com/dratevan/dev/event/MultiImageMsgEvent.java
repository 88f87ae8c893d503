/*
 * Event carrying a list of LNMessage objects. The constructor and setMessages store the caller's
 * list reference, so later changes to that list show through getLnMessages.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.rongcould.type.LNMessage;

import java.util.ArrayList;

/**
 * 多张图片消息事件
 */
public class MultiImageMsgEvent extends BaseEvent {

    ArrayList<LNMessage> lnMessages;

    public ArrayList<LNMessage> getLnMessages() {
        return lnMessages;
    }

    public void setMessages(ArrayList<LNMessage> lnMessages){
        this.lnMessages=lnMessages;
    }

    public MultiImageMsgEvent(ArrayList<LNMessage> lnMessages) {
        this.lnMessages = lnMessages;
    }
}
