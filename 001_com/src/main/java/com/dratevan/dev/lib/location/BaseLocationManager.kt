package com.dratevan.dev.lib.location

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

/**
 * Turns each successful AMap fix into a [Location] for [onLocationUpdates]; failed fixes (error
 * code other than 0) are dropped.
 */
abstract class BaseLocationManager : AMapLocationListener, LocationChangeListener {
  override fun onLocationChanged(aMapLocation: AMapLocation?) {
    if (aMapLocation == null || aMapLocation.errorCode != 0) {
      return
    }
    onLocationUpdates(Location(aMapLocation.latitude, aMapLocation.longitude,
        aMapLocation.province.orEmpty(), aMapLocation.city.orEmpty(), aMapLocation.address.orEmpty()))
  }
}
