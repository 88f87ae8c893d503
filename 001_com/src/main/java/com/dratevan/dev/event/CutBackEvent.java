/*
 * Event carrying one int position, fixed at construction and read-only afterwards.
 */
package com.dratevan.dev.event;

public class CutBackEvent extends  BaseEvent{

    private int position;
    public int getPosition() {
        return position;
    }

    public CutBackEvent(int position){
        this.position = position;
    }
}
