package com.dratevan.dev.net.bean;

/**
 * A changed lover setting: the settings JSON and the name of the setting that changed.
 */
public class LoverSetting {
    private String settings;
    private String type;

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
