package com.dratevan.dev.net.body;

public class DeviceRequest {

    /**
     * A device report: the push client id (CID) and the app state it is sent in, with the platform
     * (1, Android), the push platform and the device as "model;release".
     */
    public static class DeviceBody extends BaseBody {
        String device_token = "";
        String CID;
        int platform = 1;
        int push_platform;
        String device_info;
        int state;

        public DeviceBody(String cid, int state, int pushPlatform, String deviceInfo) {
            this.CID = cid;
            this.state = state;
            this.push_platform = pushPlatform;
            this.device_info = deviceInfo;
        }
    }
}
