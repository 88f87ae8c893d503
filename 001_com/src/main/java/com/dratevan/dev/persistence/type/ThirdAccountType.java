package com.dratevan.dev.persistence.type;

import com.google.gson.Gson;

/**
 * A third-platform account bound to the user; kept on the device as JSON under its platform's value.
 */
public class ThirdAccountType {
    private int platform;
    private String uid;
    private String nick_name;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getJson() {
        return new Gson().toJson(this);
    }
}
