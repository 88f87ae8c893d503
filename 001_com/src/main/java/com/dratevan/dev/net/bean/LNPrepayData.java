/*
 * Holds the fields of a prepay response and renders every one of them through toString.
 */
package com.dratevan.dev.net.bean;

import com.google.gson.annotations.SerializedName;

public class LNPrepayData {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is "package", a reserved word in Java, so the field takes another name and the
     * annotation maps it back.
     */
    @SerializedName("package")
    private String wx_package;
    private String noncestr;
    private String timestamp;
    private String sign;

    @Override
    public String toString() {
        return "LNPrepayData{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", wx_package='" + wx_package + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
