/*
 * Declares one app-wide error code constant, implicitly public static final.
 */
package com.dratevan.dev.constants;

/**
 * desc: 定义App内用到的错误码,默认
 */

public interface ErrorCodes {
    int ERROR_CODE = -1035;
}
