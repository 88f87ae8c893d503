/*
 * Reads a registration reply: gender, two user ids, a token object, an entry flag and a bind code.
 * Keys are mapped by @SerializedName.
 */
package com.dratevan.dev.network.bean;

import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.persistence.type.Oauth2Type;

public class UserRegisterResponse {
    private int gender;

    /**
     * The JSON key "id" fills singleUserId, so getSingleUserId returns that value.
     */
    @SerializedName("id")
    private int singleUserId;

    @SerializedName("kiwi_user_id")
    private int kiwiUserId;

    @SerializedName("token")
    private Oauth2Type accessTokenInfo;

    @SerializedName("is_enter")
    private int isEnter;

    @SerializedName("bind_code")
    private String bindCode;

    public int getSingleUserId() {
        return singleUserId;
    }

    public String getBindCode() {
        return bindCode;
    }

    public Oauth2Type getAccessTokenInfo() {
        return accessTokenInfo;
    }

    /**
     * True only when is_enter is exactly 1.
     */
    public boolean canEnter() {
        return (isEnter == 1);
    }

    public int getGender() {
        return gender;
    }

    public int getKiwiUserId() {
        return kiwiUserId;
    }
}
