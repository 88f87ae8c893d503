/*
 * Builds the body of a login request for one of three grant types: password, third-party account
 * or refresh token. The constructor is private, so each factory fills only its own fields and
 * leaves the rest null or 0. Most fields name a custom serializer adapter class.
 */
package com.dratevan.dev.network.bean;

import com.google.gson.annotations.JsonAdapter;
import com.dratevan.dev.bean.ThirdAccountInfo;
import com.dratevan.dev.network.trans.IntIgnoreZeroSerializerAdapter;
import com.dratevan.dev.network.trans.StringIgnoreEmptySerializerAdapter;

public class UserLoginRequest {

    private String grant_type;
    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String email_or_phone;
    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String password;

    @JsonAdapter(IntIgnoreZeroSerializerAdapter.class)
    private int gender;

    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String refresh_token;

    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String uid;
    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String ukey;
    @JsonAdapter(IntIgnoreZeroSerializerAdapter.class)
    private int platform;
    @JsonAdapter(StringIgnoreEmptySerializerAdapter.class)
    private String third_nickname;

    /**
     * Private, so every instance comes from one of the three factories below and grant_type is
     * always one of their fixed strings.
     */
    private UserLoginRequest(String grant_type, String email_or_phone, String password, int gender, String refresh_token,
                             String uid, String ukey, int platform, String third_nickname) {
        this.grant_type = grant_type;
        this.email_or_phone = email_or_phone;
        this.password = password;
        this.gender = gender;
        this.refresh_token = refresh_token;
        this.uid = uid;
        this.ukey = ukey;
        this.platform = platform;
        this.third_nickname = third_nickname;
    }

    /**
     * Sets grant type "password" and leaves the refresh token and all third-party fields null,
     * with platform 0.
     */
    public static UserLoginRequest createPasswordLoginInstance(String emailOrPhone, String password, int gender) {
        return new UserLoginRequest("password", emailOrPhone, password, gender, null, null, null, 0, null);
    }

    /**
     * Copies uid, ukey, platform and nickname from tai, which must be non-null. Email, password
     * and refresh token stay null, and gender is 0.
     */
    public static UserLoginRequest createThirdAccountLoginInstance(ThirdAccountInfo tai) {
        String uid = tai.getUid();
        String ukey = tai.getUkey();
        int platform = tai.getPlatform();
        String third_nickname = tai.getNickname();
        return new UserLoginRequest("thirdlogin", null, null, 0, null, uid, ukey, platform, third_nickname);
    }

    /**
     * Sends only the refresh token under grant type "refresh_token"; every other field is null or
     * 0.
     */
    public static UserLoginRequest createRefreshTokenLoginInstance(String refreshToken) {
        return new UserLoginRequest("refresh_token", null, null, 0, refreshToken, null, null, 0, null);
    }

}
