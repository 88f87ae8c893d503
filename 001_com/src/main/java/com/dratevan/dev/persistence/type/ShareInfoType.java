package com.dratevan.dev.persistence.type;

/**
 * The share info a web page hands over through the browser bridge: the share arguments and the
 * names of its success and error callbacks.
 */
public class ShareInfoType {
    private String success;
    private String error;
    private ShareInfoArgs args;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public ShareInfoArgs getArgs() {
        return args;
    }
}
