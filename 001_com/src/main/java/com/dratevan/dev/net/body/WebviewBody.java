/*
 * Holds a return code, a message and a raw Dictionary payload, set through the three-argument
 * constructor or by code in this package; it has no accessors.
 */
package com.dratevan.dev.net.body;

import java.util.Dictionary;

public class WebviewBody {
    int ret;
    String msg;
    Dictionary data;

    public WebviewBody() {
    }

    public WebviewBody(int ret, String msg, Dictionary data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }
}
