package com.dratevan.dev.persistence.type;

/**
 * What a web page offers to share (read from its JSON): the share arguments and the names of the
 * page's success and error callbacks.
 */
public class ShareInfoType {
    ShareInfoArgs args;
    String success;
    String error;

    public ShareInfoArgs getArgs() {
        return args;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
