/*
 * Event carrying an int state that is fixed at construction and has no setter.
 */
package com.dratevan.dev.event;

public class HXLoginEvent extends BaseEvent{
    private final int state;

    public HXLoginEvent(int state){
        this.state = state;
    }

    public int getState() {
        return state;
    }

}
