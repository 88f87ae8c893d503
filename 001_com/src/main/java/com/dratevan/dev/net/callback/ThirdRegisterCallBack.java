/*
 * Wraps a single SignInCallBack user in a private field with a plain getter and setter.
 */
package com.dratevan.dev.net.callback;

public class ThirdRegisterCallBack {
    private SignInCallBack user;

    public SignInCallBack getUser() {
        return user;
    }

    public void setUser(SignInCallBack user) {
        this.user = user;
    }
}
