/*
 * Holds one int count, starting at 0, with a plain getter and setter.
 */
package com.dratevan.dev.net.callback;

public class MallCountCallBack {
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
