/*
 * Holds a user's ids, avatar, gender and status. Only the avatar, kiwi user id and gender have
 * getters, and getAvatar may return null.
 */
package com.dratevan.dev.network.bean;

public class UserInfo {

    private int id;

    private int kiwi_user_id;

    private int kiwi_lover_id;

    private Avatar avatar;

    private int avatar_id;

    private int gender;

    private int status;

    private int lover_mark_id;

    public Avatar getAvatar() {
        return avatar;
    }

    public int getKiwiUserId() {
        return kiwi_user_id;
    }

    public int getGender() {
        return gender;
    }
}
