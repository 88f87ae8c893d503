/*
 * Callback contract that receives each new Location fix delivered by a location source.
 */
package com.dratevan.dev.lib.location

interface LocationChangeListener {
  fun onLocationUpdates(location: Location)
}
