/*
 * Wraps one tips string; getTips returns null until the field is set.
 */
package com.dratevan.dev.net.callback;

public class NoteTipsCallBack {
    String tips;

    public String getTips() {
        return tips;
    }
}
