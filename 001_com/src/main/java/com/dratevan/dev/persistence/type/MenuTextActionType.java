package com.dratevan.dev.persistence.type;

/**
 * The text button of a web page's title bar.
 */
public class MenuTextActionType {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
