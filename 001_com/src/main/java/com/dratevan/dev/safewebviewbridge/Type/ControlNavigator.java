package com.dratevan.dev.safewebviewbridge.Type;

/**
 * A page's navigation request: action "open" (with url) or "back".
 */
public class ControlNavigator {
    String action;
    String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
