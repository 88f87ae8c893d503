/*
 * Holds the phone number sent for checking, set once at construction.
 */
package com.dratevan.dev.network.bean;

/**
 * 校验手机号请求参数
 */
public class CheckTelephoneRequest {

    private String telephone;

    public CheckTelephoneRequest(String phone) {
        telephone = phone;
    }
}
