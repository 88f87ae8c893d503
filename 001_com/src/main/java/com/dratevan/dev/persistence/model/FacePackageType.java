package com.dratevan.dev.persistence.model;

import java.io.Serializable;

/**
 * A sticker package of the face shop: the server's fields, plus the tab state the face panel keeps
 * (a bundled icon, the bottom title, the download progress).
 */
public class FacePackageType implements Serializable {
    String packageName;
    String name;
    String icon;
    String desc;
    String url;
    transient int localIcon;
    transient boolean isBottomTitleShow;
    transient int progress;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public boolean isBottomTitleShow() {
        return isBottomTitleShow;
    }

    public void setIsBottomTitleShow(boolean isBottomTitleShow) {
        this.isBottomTitleShow = isBottomTitleShow;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
