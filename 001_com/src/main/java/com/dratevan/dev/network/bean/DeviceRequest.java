/*
 * Builds a device registration payload from one user id plus values gathered when it is
 * constructed: the current static push token, the push platform, a fixed platform of 1, and the
 * device model and OS release joined by a semicolon.
 */
package com.dratevan.dev.network.bean;

import android.os.Build;

import com.dratevan.dev.push.LovenotePushMessageReceiver;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GtuiPushUtil;

public class DeviceRequest {

    /**
     * single_user_id : 0
     * device_token :
     * CID : abc
     * platform : 1
     * push_platform : 1
     * device_info : iPhone 6s Plus;9.1
     */

    private int single_user_id;
    private String device_token;
    private String CID;
    private int platform;
    private int push_platform;
    private String device_info;

    public DeviceRequest(int single_user_id) {
        this.single_user_id = single_user_id;
        this.device_token = "";
        // Copies the static token's value at construction time, so later changes to that token do
        // not reach this request.
        this.CID = LovenotePushMessageReceiver.token;
        this.platform = 1;
        this.push_platform = GtuiPushUtil.getPushPlatform();
        this.device_info = String.format("%s;%s", DeviceInfoUtil.getModel(), Build.VERSION.RELEASE);
    }
}
