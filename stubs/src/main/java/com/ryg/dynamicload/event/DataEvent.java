/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served): the events host and plug-ins exchange over EventBus. */
package com.ryg.dynamicload.event;

public class DataEvent extends BaseEvent {
    private final String msg;

    public DataEvent(int action, String msg) {
        super(action);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
