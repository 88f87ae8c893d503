package com.dratevan.dev.persistence.bean;

import com.torberio.fontsdk.bean.Font;

/**
 * A download shown by the recommended-apps and font screens: android is the download URL, type 1 an app and 2 a font, progress in percent, status the download state.
 */
public class App {
    private int id;
    private String name;
    private String packageName;
    private String android;
    private int type;
    private int status;
    private int progress;
    private Font font;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
