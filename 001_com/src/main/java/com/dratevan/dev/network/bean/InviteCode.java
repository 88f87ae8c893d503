/*
 * Wraps one invite code string, which can only be set through the constructor.
 */
package com.dratevan.dev.network.bean;

public class InviteCode {

    /**
     * invite_code : xxx
     */
    private String invite_code;

    public InviteCode(String invite_code) {
        this.invite_code = invite_code;
    }

}
