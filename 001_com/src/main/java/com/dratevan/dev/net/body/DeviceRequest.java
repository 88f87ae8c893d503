package com.dratevan.dev.net.body;

import android.os.Build;

import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GtuiPushUtil;

public class DeviceRequest {

    /**
     * A device report: the push client id (CID) and the app state it is sent in, with the platform
     * (1, Android), the push platform and the device as "model;release".
     */
    public static class DeviceBody extends BaseBody {
        String device_token = "";
        String CID;
        int platform = 1;
        int push_platform = GtuiPushUtil.getPushPlatform();
        String device_info = String.format("%s;%s", DeviceInfoUtil.getModel(), Build.VERSION.RELEASE);
        int state;

        public DeviceBody(String cid, int state) {
            this.CID = cid;
            this.state = state;
        }
    }
}
