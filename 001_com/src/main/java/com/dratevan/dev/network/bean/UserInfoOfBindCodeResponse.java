/*
 * Reads a nested user record from the "bind_user_info" key and exposes only its nickname,
 * telephone and avatar URL. Each getter guards against a missing record, so callers get an empty
 * string instead of a NullPointerException.
 */
package com.dratevan.dev.network.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoOfBindCodeResponse {
    /**
     * The class is private with no accessors, so its fields are reachable only through the outer
     * getters.
     */
    private static class BindUserInfo {
        private int id;

        private String telephone;
        private String nickname;
        private Avatar avatar;

        private int avatar_id;
        private int gender;
        private String birthday;
        private int lunar_year;
        private int lunar_month;
        private int lunar_day;
        private int lunar_leap;

        private long create_time;

        private int kiwi_user_id;
        private int kiwi_lover_id;
        private int status;

        private int birthday_type;
    }

    @SerializedName("bind_user_info")
    private BindUserInfo bindUserInfo;

    /**
     * Returns "" only when the whole record is missing. If the record exists but its nickname is
     * unset, the result is null. getTelephone behaves the same way.
     */
    public String getNickname() {
        if (bindUserInfo == null) {
            return "";
        }
        return bindUserInfo.nickname;
    }

    public String getTelephone() {
        if (bindUserInfo == null) {
            return "";
        }
        return bindUserInfo.telephone;
    }

    /**
     * Checks both the record and its avatar, so the result is "" whenever either one is absent.
     */
    public String getAvatarUrl() {
        if (bindUserInfo == null) {
            return "";
        }
        if (bindUserInfo.avatar != null) {
            return bindUserInfo.avatar.getProfile();
        }
        return "";
    }
}
