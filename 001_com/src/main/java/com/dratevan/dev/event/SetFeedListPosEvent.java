/*
 * Event carrying one int list position, fixed at construction and read through getPos.
 */
package com.dratevan.dev.event;

/**
 * 设置主Feed列表滚动位置的事件
 */
public class SetFeedListPosEvent extends BaseEvent{
    private int pos;
    public SetFeedListPosEvent(int pos){
        this.pos=pos;
    }

    public int getPos() {
        return pos;
    }
}
