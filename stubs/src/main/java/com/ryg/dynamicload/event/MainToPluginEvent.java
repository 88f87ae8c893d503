/* Stand-in for dynamic-load-apk (com.ryg.dynamicload, not served): the events host and plug-ins exchange over EventBus. */
package com.ryg.dynamicload.event;

public class MainToPluginEvent extends BaseEvent {
    private final int pluginType;
    private final String content;

    public MainToPluginEvent(int pluginType, String content) {
        super(0);
        this.pluginType = pluginType;
        this.content = content;
    }

    public int getPluginType() {
        return pluginType;
    }

    public String getContent() {
        return content;
    }
}
