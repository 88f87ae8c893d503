package com.dratevan.dev.image;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * The place name a note shows for a reverse-geocoded location.
 */
public class AddressUtil {

    /** The result's formatted address, or "" when it has none. */
    public static String formatAddress(RegeocodeResult result) {
        RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
        if (address == null || address.getFormatAddress() == null) return "";
        return address.getFormatAddress();
    }
}
