/*
 * Holds two nested user records plus bind and unbind times. Only the single-user record is
 * exposed, through getSingleUserInfo. The other record and both times have no accessor.
 */
package com.dratevan.dev.network.bean;

import com.dratevan.dev.persistence.type.AvatarType;

public class UserInfoResponse {

    /**
     * Public nested record whose checks read int codes. isValid needs positive id and status, and
     * canEnter needs is_enter of exactly 1.
     */
    public static class SingleUserInfo {

        private int id;
        private int avatar_id;
        private String nickname;
        private String telephone;
        private int gender;
        private int status;
        private String birthday;
        private int lunar_year;
        private int lunar_month;
        private int lunar_day;
        private int lunar_leap;
        private long create_time;
        private int end_mark;
        private int start_mark;
        private int is_enter;
        private int kiwi_user_id;
        private int kiwi_lover_id;
        private Avatar avatar;
        private int birthday_type;

        /**
         * Requires both values above zero. For example, id 12 with status 0 returns false, and a
         * record that was never filled keeps both at 0 and also fails.
         */
        public boolean isValid() {
            return this.id > 0 && this.status > 0;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        /**
         * True only when is_enter is 1; 0 or any other value gives false.
         */
        public boolean canEnter() {
            return (is_enter == 1);
        }

        public int getGender() {
            return gender;
        }

        public int getKiwiUserId() {
            return kiwi_user_id;
        }
    }

    /**
     * Private with no methods, so its fields can be filled but never read outside this class.
     */
    private static class KiwiUserInfo {
        private int id;
        private String nickname;
        private AvatarType avatar_info;
        private String email;
        private String telephone;
        private int gender;
        private int status;
        private int avatar_id;
        private int lovers_id;
    }

    private SingleUserInfo single_user_info;
    private KiwiUserInfo kiwi_user_info;
    private long remove_bind_time;
    private long bind_time;

    /**
     * Returns null when the response had no single-user record, so callers must check before
     * calling isValid.
     */
    public SingleUserInfo getSingleUserInfo() {
        return single_user_info;
    }
}
