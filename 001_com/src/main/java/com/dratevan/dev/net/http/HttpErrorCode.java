/*
 * Holds numeric error codes for handling HTTP results.
 */
package com.dratevan.dev.net.http;

public class HttpErrorCode {
    //解析为空
    public static final int HttpResultNull=1000;
}
