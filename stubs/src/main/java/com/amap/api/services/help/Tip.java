/* Stand-in for the AMap SDK (com.amap.api, not served): no positioning or map service here, so every request ends in the app's no-location path. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name;
    private String district;
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
