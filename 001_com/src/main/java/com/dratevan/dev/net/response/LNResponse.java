/*
 * Base response with an int code and an error text; if never set, they read as 0 and null.
 */
package com.dratevan.dev.net.response;

public class LNResponse {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
