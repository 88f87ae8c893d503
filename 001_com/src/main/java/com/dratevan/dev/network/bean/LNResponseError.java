/*
 * Describes a failed request with an HTTP status, an app error code, a message and an extra
 * string. Because it is a Throwable, it can also be thrown or passed along as a cause.
 */
package com.dratevan.dev.network.bean;

public class LNResponseError extends Throwable {
    private int code;
    private String error;
    private int httpStatusCode;
    private String extra;

    /**
     * The message is kept in its own field and is not passed to Throwable, so getMessage returns
     * null and only getError carries the text.
     */
    public LNResponseError(int httpStatusCode, int code, String error, String extra) {
        this.httpStatusCode = httpStatusCode;
        this.code = code;
        this.error = error;
        this.extra = extra;
    }

    /**
     * Factory for an error body that could not be parsed, using the fixed code -10001 and an empty
     * extra.
     */
    public static LNResponseError initParseError(int httpStatusCode) {
        return new LNResponseError(httpStatusCode, -10001, "Parse ErrorBody Error", "");
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getExtra() {
        return extra;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    @Override
    public String toString() {
        return "LNResponseError{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", extra='" + extra + '\'' +
                '}';
    }
}
