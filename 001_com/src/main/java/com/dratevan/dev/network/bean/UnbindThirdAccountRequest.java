/*
 * Copies uid, ukey and platform from the given account info. A null tai throws
 * NullPointerException.
 */
package com.dratevan.dev.network.bean;

import com.dratevan.dev.bean.ThirdAccountInfo;

public class UnbindThirdAccountRequest {
    private String uid;
    private String ukey;
    private int platform;

    public UnbindThirdAccountRequest(ThirdAccountInfo tai) {
        this.uid = tai.getUid();
        this.ukey = tai.getUkey();
        this.platform = tai.getPlatform();
    }
}
