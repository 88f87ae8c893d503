/*
 * Carries a telephone, a numeric verification code and a password. All three are set once in the
 * constructor and have no getters.
 */
package com.dratevan.dev.network.bean;

public class ResetPwdRequest {
    private String telephone;
    private int verification_code;
    private String password;

    public ResetPwdRequest(String telephone, int verification_code, String password) {
        this.telephone = telephone;
        this.verification_code = verification_code;
        this.password = password;
    }

}
