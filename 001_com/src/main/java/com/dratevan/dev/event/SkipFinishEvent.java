/*
 * Event carrying one int position, fixed at construction with no setter.
 */
package com.dratevan.dev.event;

public class SkipFinishEvent extends  BaseEvent{
    private int position;

    public int getPosition() {
        return position;
    }

    public SkipFinishEvent(int position){
        this.position=position;
    }
}
