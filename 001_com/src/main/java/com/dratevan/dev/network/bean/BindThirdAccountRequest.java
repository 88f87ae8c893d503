/*
 * Copies uid, ukey, platform and nickname from a ThirdAccountInfo into a request body. The
 * constructor reads the argument directly, so a null account throws NullPointerException.
 */
package com.dratevan.dev.network.bean;

import com.dratevan.dev.bean.ThirdAccountInfo;

public class BindThirdAccountRequest {

    private String uid;
    private String ukey;
    private int platform;
    private String nickname;

    public BindThirdAccountRequest(ThirdAccountInfo accountInfo) {
        this.uid = accountInfo.getUid();
        this.ukey = accountInfo.getUkey();
        this.platform = accountInfo.getPlatform();
        this.nickname = accountInfo.getNickname();
    }
}
