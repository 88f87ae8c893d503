/* Stand-in for the AMap SDK (com.amap.api, not served): a fix is the system's last known position, with the system geocoder's address. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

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

    /** The newest last known position of the enabled providers (null without one or without permission). */
    static AMapLocation lastKnown(Context context, boolean needAddress) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        if (last == null) return null;
        AMapLocation fix = new AMapLocation();
        fix.latitude = last.getLatitude();
        fix.longitude = last.getLongitude();
        fix.address = fix.province = fix.city = fix.district = fix.street = "";
        try {
            List<Address> found = needAddress ? new Geocoder(context, Locale.CHINA).getFromLocation(fix.latitude, fix.longitude, 1) : null;
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                fix.province = a.getAdminArea() == null ? "" : a.getAdminArea();
                fix.city = a.getLocality() == null ? "" : a.getLocality();
                fix.district = a.getSubLocality() == null ? "" : a.getSubLocality();
                fix.street = a.getThoroughfare() == null ? "" : a.getThoroughfare();
                fix.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : fix.province + fix.city + fix.district + fix.street;
            }
        } catch (IOException e) {
            // no geocoder: the position without an address
        }
        return fix;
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
