package com.dratevan.dev.persistence.type;

import java.io.Serializable;

/**
 * The signed-in user's access token and the refresh token that renews it.
 */
public class Oauth2Type implements Serializable {
    String token;
    String refresh_token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
