/*
 * Holds a single int result behind a getter and setter; it defaults to zero.
 */
package com.dratevan.dev.net.callback;

public class Days21FetchCardCallBack {
    int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
