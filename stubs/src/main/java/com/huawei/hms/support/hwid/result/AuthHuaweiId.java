// Stand-in for Huawei account sign-in's result. The sign-in stand-in never makes one up; it only gives the type.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private String openId;
    private String displayName;
    private String avatarUriString;
    private String accessToken;

    public String getOpenId() { return openId; }
    public String getDisplayName() { return displayName; }
    public String getAvatarUriString() { return avatarUriString; }
    public String getAccessToken() { return accessToken; }
}
