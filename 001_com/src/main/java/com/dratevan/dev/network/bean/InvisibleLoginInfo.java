/*
 * Holds the hide-login response: a flag for whether hide login is valid and a remaining-time
 * count, read through camel-case getters over snake_case fields.
 */
package com.dratevan.dev.network.bean;

/**
 * 隐身登陆相关 Bean
 */

public class InvisibleLoginInfo {

    private LoginInfo hide_login_info;

    public LoginInfo getLoginInfo() {
        return hide_login_info;
    }

    public static class LoginInfo {
        private boolean is_valid;
        private int surplus_time;

        public boolean isValid() {
            return is_valid;
        }

        public int getSurplusTime() {
            return surplus_time;
        }
    }
}
