/*
 * Pairs an Oauth2Type token with a UserIdCallBack that carries the signed-in user's gender and
 * ids. Both fields are private and change only through their setters.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.Oauth2Type;

public class SignInCallBack {

    private Oauth2Type token;
    private UserIdCallBack user;

    public Oauth2Type getToken() {
        return token;
    }

    public void setToken(Oauth2Type token) {
        this.token = token;
    }

    public UserIdCallBack getUser() {
        return user;
    }

    public void setUser(UserIdCallBack user) {
        this.user = user;
    }
}
