package com.dratevan.dev.persistence.type;

/**
 * What a web page asks to share: a link with its title, text and image, and the platform's value
 * (see Platform.fromValue); a null platform lets the user choose.
 */
public class ShareInfoArgs {
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String platform;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatform() {
        return platform;
    }
}
