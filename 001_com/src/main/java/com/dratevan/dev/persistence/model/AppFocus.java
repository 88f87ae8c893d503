package com.dratevan.dev.persistence.model;

import com.dratevan.dev.persistence.bean.App;

/**
 * The featured app at the top of the recommended apps: url is its download address.
 */
public class AppFocus {
    private String name;
    private String desc;
    private String icon;
    private String image;
    private String packageName;
    private String url;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The download entry of this app, as the list's apps are.
     */
    public App toAppType() {
        App app = new App();
        app.setName(name);
        app.setPackageName(packageName);
        app.setAndroid(url);
        app.setType(1);
        app.setStatus(status);
        return app;
    }
}
