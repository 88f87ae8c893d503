/*
 * Wraps the outcome of a call in one of three states. SUCCESS or ERROR comes from the status-code
 * constructor, and THROWABLE comes from the exception constructor.
 */
package com.dratevan.dev.network.bean;

public class LNResponse<T> {

    private int statusCode;
    private T data;
    private LNResponseError error;
    private Throwable throwable;
    private LNResponseState state;

    public LNResponse(int statusCode, T data, LNResponseError error) {
        this.statusCode = statusCode;
        this.data = data;
        this.error = error;

        // The state depends only on data. Non-null data gives SUCCESS even when an error is also
        // set, and null data gives ERROR even when error is null.
        if (data != null) {
            state = LNResponseState.SUCCESS;
        } else {
            state = LNResponseState.ERROR;
        }
    }

    /**
     * Leaves statusCode at 0 and both data and error at null.
     */
    public LNResponse(Throwable throwable) {
        this.throwable = throwable;
        this.state = LNResponseState.THROWABLE;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }

    public LNResponseError getError() {
        return error;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public LNResponseState getState() {
        return state;
    }

    /**
     * The state is left out of the printed form.
     */
    @Override
    public String toString() {
        return "LNResponse{" +
                "statusCode=" + statusCode +
                ", data=" + data +
                ", error=" + error +
                ", throwable=" + throwable +
                '}';
    }
}
