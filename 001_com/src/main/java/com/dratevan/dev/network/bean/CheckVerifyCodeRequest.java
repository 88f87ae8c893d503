/*
 * Holds a phone number and a numeric verification code, both fixed at construction, for the code
 * check request.
 */
package com.dratevan.dev.network.bean;

/**
 * 校验验证码请求参数
 */
public class CheckVerifyCodeRequest {

    private String telephone;
    private int verification_code;

    public CheckVerifyCodeRequest(String phone, int verificationCode) {
        telephone = phone;
        verification_code = verificationCode;
    }
}
