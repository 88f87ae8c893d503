package com.dratevan.dev.safewebviewbridge.Type;

import java.util.List;

/**
 * A link a page asks to share, and to which platforms.
 */
public class WebviewShareType {
    String title;
    String url;
    String imgUrl;
    String content;
    String source;
    List<String> platform;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public List<String> getPlatform() {
        return platform;
    }
}
