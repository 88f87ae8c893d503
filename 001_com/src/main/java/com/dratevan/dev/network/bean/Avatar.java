package com.dratevan.dev.network.bean;

public class Avatar {
    private String host;
    private String path;

    public String getProfile() {
        // Legacy image hosts are mapped to their CDN replacements
        if ("static.legacy.example".equals(host)) {
            host = "app-cdn.service.example";
        } else if ("images.legacy.example".equals(host)) {
            host = "image-cdn.service.example";
        }
        return "https://" + host + "/" + path;
    }
}
