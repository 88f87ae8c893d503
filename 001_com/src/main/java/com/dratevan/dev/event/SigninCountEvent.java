/*
 * Event carrying a SigninCount. setSigninCount returns this, so creating the event and setting its
 * value can be chained in one expression.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.persistence.model.SigninCount;

/**
 * 显示签到个数事件
 */
public class SigninCountEvent extends BaseEvent {

    SigninCount signinCount;

    public SigninCount getSigninCount() {
        return signinCount;
    }

    public SigninCountEvent setSigninCount(SigninCount signinCount) {
        this.signinCount = signinCount;
        return this;
    }
}
