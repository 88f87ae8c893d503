/*
 * Holds one token string, returned as stored and null if it was never filled.
 */
package com.dratevan.dev.network.bean;

public class RongTokenResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
