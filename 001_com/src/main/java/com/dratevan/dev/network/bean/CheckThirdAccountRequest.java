/*
 * Copies the uid, key and platform from a ThirdAccountInfo at construction, and a null info throws
 * at the first getter call.
 */
package com.dratevan.dev.network.bean;

import com.dratevan.dev.bean.ThirdAccountInfo;

/**
 * 检查第三方账号是否已绑定的请求参数
 */
public class CheckThirdAccountRequest {

    private int platform;
    private String uid;
    private String ukey;

    public CheckThirdAccountRequest(ThirdAccountInfo info) {
        uid = info.getUid();
        ukey = info.getUkey();
        platform = info.getPlatform();
    }
}
