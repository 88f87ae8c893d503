package com.dratevan.dev.persistence.type;

/**
 * An icon button of a web page's title bar; the icon names a bundled image.
 */
public class MenuActionType {
    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
