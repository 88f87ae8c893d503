/*
 * Event carrying a boolean for whether the side menu may slide; it is set at construction and can
 * be changed through setSlid.
 */
package com.dratevan.dev.event;

/**
 * 禁用/启用滑动侧面栏的状态
 */
public class SlidMenuIsSlidEvent  extends  BaseEvent {

    private boolean isSlid;

    public SlidMenuIsSlidEvent(boolean isSlid){
        this.isSlid=isSlid;
    }

    public boolean isSlid() {
        return isSlid;
    }

    public void setSlid(boolean isSlid) {
        this.isSlid = isSlid;
    }
}
