/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served): the events host and plug-ins exchange over EventBus. */
package com.ryg.dynamicload.event;

public class VideoResultEvent extends BaseEvent {
    private final String path;

    public VideoResultEvent(int action, String path) {
        super(action);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
