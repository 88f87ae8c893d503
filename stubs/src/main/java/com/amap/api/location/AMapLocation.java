/* Stand-in for the AMap SDK (com.amap.api, not served): no positioning or map service here, so every request ends in the app's no-location path. */
package com.amap.api.location;

/** A fix, or (errorCode != 0) the reason there is none. Plain fields so Gson can store it. */
public class AMapLocation {
    /** No network, GPS or cell data gave a position. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private double latitude;
    private double longitude;
    private String address;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private int errorCode;
    private String errorInfo;

    public AMapLocation() {
    }

    static AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation();
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
