/*
 * Event wrapping one LNMessage, given at construction and replaceable through the setter; the
 * field is package-private, so same-package classes can reach it directly.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.rongcould.type.LNMessage;

public class RongMsgEvent extends BaseEvent{

    LNMessage lnMessage;

    public RongMsgEvent(LNMessage lnMessage){
        this.lnMessage = lnMessage;
    }

    public LNMessage getLnMessage() {
        return lnMessage;
    }

    public void setLnMessage(LNMessage lnMessage) {
        this.lnMessage = lnMessage;
    }
}
