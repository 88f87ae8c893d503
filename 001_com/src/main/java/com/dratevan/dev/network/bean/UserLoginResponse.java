/*
 * Parses a login reply whose content sits under a single data object holding the token, the user
 * record and a choose-gender flag. The outer getters guard against a missing data object,
 * returning null or false. The nested User exposes entry, id and gender values mapped from
 * snake_case keys.
 */
package com.dratevan.dev.network.bean;

import com.google.gson.annotations.SerializedName;
import com.dratevan.dev.persistence.type.Oauth2Type;

public class UserLoginResponse {

    public static class User {

        @SerializedName("is_enter")
        private int isEnter;
        @SerializedName("lovers_id")
        private int loversId;
        @SerializedName("female_id")
        private int femaleId;
        @SerializedName("male_id")
        private int maleId;
        @SerializedName("user_type")
        private String userType;
        /**
         * Starts at -1, so a value of -1 after parsing means the key was absent or was sent as -1.
         * singleUserStatus works the same way.
         */
        @SerializedName("single_user_id")
        private int singleUserId = -1;

        @SerializedName("single_user_status")
        private int singleUserStatus = -1;

        @SerializedName("kiwi_user_id")
        private int kiwiUserId;

        private int gender;

        /**
         * True only for an is_enter value of exactly 1.
         */
        public boolean canEnter() {
            return (isEnter == 1);
        }

        public int getSingleUserId() {
            return singleUserId;
        }

        public int getSingleUserStatus() {
            return singleUserStatus;
        }

        public int getGender() {
            return gender;
        }

        public int getFemaleId() {
            return femaleId;
        }

        public int getMaleId() {
            return maleId;
        }

        public String getUserType() {
            return userType;
        }

        public int getKiwiUserId() {
            return kiwiUserId;
        }
    }


    /**
     * Package-private holder matching the shape of the data object. Outside code reaches it only
     * through the three getters below.
     */
    static class LoginInfo {
        @SerializedName("choose_gender")
        private boolean shouldChooseGender;
        private Oauth2Type token;
        private User user;
    }

    private LoginInfo data;


    /**
     * Returns null when data is missing; getUser does the same for the user record.
     */
    public Oauth2Type getAccessTokenInfo() {
        return data == null ? null : data.token;
    }

    public User getUser() {
        return data == null ? null : data.user;
    }

    /**
     * Returns false both when data is missing and when the flag is false, so callers cannot tell
     * the two apart.
     */
    public boolean shouldChooseGender() {
        return data != null && data.shouldChooseGender;
    }
}
