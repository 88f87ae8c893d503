/*
 * Holds a single token string with a plain getter and setter.
 */
package com.dratevan.dev.net.callback;

public class ResultTokenCallBack{
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
