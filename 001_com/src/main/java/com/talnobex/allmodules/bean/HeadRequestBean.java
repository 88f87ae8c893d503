package com.talnobex.allmodules.bean;

/**
 * Body of the request that asks the ad server how to fill an ad slot.
 */
public class HeadRequestBean {
    private final String token;
    private final String sign;
    private final String adslotId;
    private final String ua;
    private final String packageName;
    private final String os;
    private final String osVersion;
    private final String model;
    private final long timestamp;

    public HeadRequestBean(String token, String sign, String adslotId, String ua, String packageName,
                           String osVersion, String model, long timestamp) {
        this.token = token;
        this.sign = sign;
        this.adslotId = adslotId;
        this.ua = ua;
        this.packageName = packageName;
        this.os = "android";
        this.osVersion = osVersion;
        this.model = model;
        this.timestamp = timestamp;
    }
}
