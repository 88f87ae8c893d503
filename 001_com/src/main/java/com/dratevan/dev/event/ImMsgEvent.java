/*
 * Event built from either an int value or a send flag, never both.
 */
package com.dratevan.dev.event;

public class ImMsgEvent extends BaseEvent{
    /**
     * Stays -1 when the boolean constructor is used; isSend stays false when the int one is used.
     */
    private int value = -1;
    private boolean isSend;

    public ImMsgEvent(int value){
        this.value = value;
    }

    public ImMsgEvent(boolean isSend){
        this.isSend = isSend;
    }

    public boolean isSend(){
        return isSend;
    }

    public int getValue() {
        return value;
    }

}
