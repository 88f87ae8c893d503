/*
 * Two request bodies nested as static classes extending BaseBody. UserSettings wraps one settings
 * string. UserBody carries account details (password, names, email, birthday) plus the avatar's
 * host, path and pixel size. Accessors store and return values without checks. toString is the
 * only method with logic of its own.
 */
package com.dratevan.dev.net.body;

public class UserRequest {

    public static class UserSettings extends BaseBody{
        /**
         * An opaque string; nothing in this class parses it.
         */
        String settings;

        public String getSettings() {
            return settings;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }
    }

    public static class UserBody extends BaseBody{
        String password;
        /**
         * avatar_width and avatar_height are plain ints that start at 0 until their setters run.
         */
        int avatar_width;
        String birthday;
        String realname;
        int avatar_height;
        String nickname;
        String email;
        /**
         * avatar_host and avatar_path are stored separately, and nothing here joins them into one
         * location.
         */
        String avatar_host;
        /**
         * Starts at 0 unless setBirthday_type changes it; no named values for it are defined here.
         */
        int birthday_type = 0;
        String avatar_path;

        public int getBirthday_type() {
            return birthday_type;
        }

        public void setBirthday_type(int birthday_type) {
            this.birthday_type = birthday_type;
        }



        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getAvatar_width() {
            return avatar_width;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getRealname() {
            return realname;
        }

        public int getAvatar_height() {
            return avatar_height;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getAvatar_host() {
            return avatar_host;
        }


        public void setAvatar_path(String avatar_path) {
            this.avatar_path = avatar_path;
        }


        public void setAvatar_width(int avatar_width) {
            this.avatar_width = avatar_width;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setAvatar_height(int avatar_height) {
            this.avatar_height = avatar_height;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAvatar_path() {
            return avatar_path;
        }

        public void setAvatar_host(String avatar_host) {
            this.avatar_host = avatar_host;
        }

        /**
         * toString concatenates host, width and height with no separators. For example, host "h",
         * width 100 and height 200 give "h100200", and a null host appears as the text "null".
         * Because the digits run together, the result cannot be split back into width and height.
         */
        @Override
        public String toString() {
            return avatar_host + avatar_width + avatar_height;
        }
    }
}
