/*
 * Holds one didiUrl string with a getter and setter; it is null until set.
 */
package com.dratevan.dev.safewebviewbridge.Type;

public class GoNativePageType {
    String didiUrl;//"“点点”落地页"

    public String getDidiUrl() {
        return didiUrl;
    }

    public void setDidiUrl(String didiUrl) {
        this.didiUrl = didiUrl;
    }
}
