/*
 * Holds a user record made of four integers. After construction only the status can change,
 * through setSingleUserStatus, and toString prints all four fields.
 */
package com.dratevan.dev.bean;

public class SingleUserInfo {
    private int singleUserId;
    private int kiwiUserId;
    private int gender;
    /**
     * The status is kept as a raw int; nothing here ties it to the BindStatus codes or checks its
     * range.
     */
    private int singleUserStatus;

    public int getSingleUserId() {
        return singleUserId;
    }

    public int getSingleUserStatus() {
        return singleUserStatus;
    }

    public int getKiwiUserId() {
        return kiwiUserId;
    }

    public int getGender() {
        return gender;
    }

    public SingleUserInfo(int singleUserId, int kiwiUserId, int gender, int singleUserStatus) {
        this.singleUserId = singleUserId;
        this.kiwiUserId = kiwiUserId;
        this.gender = gender;
        this.singleUserStatus = singleUserStatus;
    }

    public void setSingleUserStatus(int singleUserStatus) {
        this.singleUserStatus = singleUserStatus;
    }

    @Override
    public String toString() {
        return "SingleUserInfo{" +
                "singleUserId=" + singleUserId +
                ", kiwiUserId=" + kiwiUserId +
                ", gender=" + gender +
                ", singleUserStatus=" + singleUserStatus +
                '}';
    }
}
