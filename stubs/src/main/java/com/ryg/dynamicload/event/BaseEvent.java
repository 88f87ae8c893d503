/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served): the events host and plug-ins exchange over EventBus. */
package com.ryg.dynamicload.event;

public class BaseEvent {
    private final int action;

    public BaseEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
