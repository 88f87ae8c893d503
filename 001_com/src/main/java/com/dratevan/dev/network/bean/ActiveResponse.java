/*
 * Holds a device type preset to ios and four device identifiers. Unlike ActiveRequest, the
 * constructor stores null arguments exactly as given.
 */
package com.dratevan.dev.network.bean;

public class ActiveResponse {
    private String device_type = "ios";
    private String device_id;
    private String mac;
    private String android_id;
    private String android_oaid;

    public ActiveResponse(String deviceId, String mac, String androidId, String oaId) {
        this.device_id = deviceId;
        this.mac = mac;
        this.android_id = androidId;
        this.android_oaid = oaId;
    }
}
