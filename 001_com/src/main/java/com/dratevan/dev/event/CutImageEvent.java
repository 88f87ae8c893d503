/*
 * Event carrying an enable flag that is set at construction and can be changed later through
 * setIsEnable.
 */
package com.dratevan.dev.event;

public class CutImageEvent extends  BaseEvent{

    boolean isEnable;

    public CutImageEvent(boolean isEnable){
        this.isEnable=isEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
