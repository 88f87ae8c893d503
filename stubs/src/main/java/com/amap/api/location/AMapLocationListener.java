/* Stand-in for the AMap SDK (com.amap.api, not served): positions come from the system's location service and addresses from its geocoder (see AMapLocationClient). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
