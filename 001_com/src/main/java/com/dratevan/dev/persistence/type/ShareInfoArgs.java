package com.dratevan.dev.persistence.type;

import java.util.List;

/**
 * The arguments of a web page's share: title, text, link, image and the platforms offered (by
 * share type name).
 */
public class ShareInfoArgs {
    String title;
    String content;
    String url;
    String imageUrl;
    List<String> platform;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getPlatform() {
        return platform;
    }
}
