package com.dratevan.dev.bean;

/**
 * A third-party account as the login, check, bind and register requests send it: the platform's
 * user id, the platform number, the signature computed over both (ukey) and the nickname.
 */
public class ThirdAccountInfo {
    private final String uid;
    private final int platform;
    private final String ukey;
    private final String nickname;

    public ThirdAccountInfo(String uid, int platform, String ukey, String nickname) {
        this.uid = uid;
        this.platform = platform;
        this.ukey = ukey;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUkey() {
        return ukey;
    }

    public String getNickname() {
        return nickname;
    }
}
