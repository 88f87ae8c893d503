/*
 * Event carrying whether the network is available; the flag stays false until set.
 */
package com.dratevan.dev.event;

public class NetStateEvent extends BaseEvent{
    private boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
