/*
 * Request body with a device type fixed to android, followed by four device identifiers.
 */
package com.dratevan.dev.network.bean;

public class ActiveRequest {
    private String device_type = "android";
    private String device_id;
    private String mac;
    private String android_id;
    private String android_oaid;

    public ActiveRequest(String deviceId, String mac, String androidId, String oaId) {
        this.device_id = deviceId;
        this.mac = mac;
        this.android_id = androidId;
        this.android_oaid = oaId;
        // Each of the four identifiers that arrives as null is replaced with an empty string. A
        // null mac, for example, is stored as "" instead of null.
        if (this.device_id == null) {
            this.device_id = "";
        }
        if (this.mac == null) {
            this.mac = "";
        }
        if (this.android_id == null) {
            this.android_id = "";
        }
        if (this.android_oaid == null) {
            this.android_oaid = "";
        }
    }
}
