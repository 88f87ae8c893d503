/*
 * Reads a nested reply holding a male and a female user record, and exposes each record's single
 * and kiwi user ids as ints. Every getter checks both the wrapper and the chosen record for null
 * and returns 0 when either is missing. A 0 result can therefore mean either a missing record or a
 * stored 0.
 */
package com.dratevan.dev.network.bean;

public class BindUserInfoResponse {

    private static class UserInfo {
        private int single_user_id;
        private int kiwi_user_id;
        private int gender;
        private int kiwi_lover_id;
    }

    private static class UserInfoWrapper {
        private UserInfo male_user_info;
        private UserInfo female_user_info;

        public UserInfo getMaleUserInfo() {
            return male_user_info;
        }

        public UserInfo getFemaleUserInfo() {
            return female_user_info;
        }
    }

    /**
     * Outer object of the reply; it stays null when the reply has no user_info.
     */
    private UserInfoWrapper user_info;

    /**
     * Example: if user_info is present but male_user_info is null, the second check fails and 0 is
     * returned instead of throwing.
     */
    public int getMaleSingleUserId() {
        if (this.user_info != null && this.user_info.male_user_info != null) {
            return this.user_info.male_user_info.single_user_id;
        }
        return 0;
    }

    public int getFemaleSingleUserId() {
        if (this.user_info != null && this.user_info.female_user_info != null) {
            return this.user_info.female_user_info.single_user_id;
        }
        return 0;
    }

    /**
     * Uses the same two null checks as the single id getters, but returns kiwi_user_id.
     */
    public int getMaleKiwiUserId() {
        if (this.user_info != null && this.user_info.male_user_info != null) {
            return this.user_info.male_user_info.kiwi_user_id;
        }
        return 0;
    }

    public int getFemaleKiwiUserId() {
        if (this.user_info != null && this.user_info.female_user_info != null) {
            return this.user_info.female_user_info.kiwi_user_id;
        }
        return 0;
    }
}
