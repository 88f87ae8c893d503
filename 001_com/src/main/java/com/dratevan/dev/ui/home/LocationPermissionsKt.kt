/*
 * Runs refreshLocation only once fine location is granted: the check refreshes at once if already
 * held, otherwise asks, and the fragment's permission callback must forward here for a later grant
 * to refresh.
 */
package com.dratevan.dev.ui.home

import permissions.dispatcher.PermissionUtils

private val REQUEST_REFRESHLOCATION: Int = 20

private val PERMISSION_REFRESHLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

public fun WeFragment.refreshLocationWithPermissionCheck() {
 if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REFRESHLOCATION)) {
 refreshLocation()
 } else {
 requestPermissions(PERMISSION_REFRESHLOCATION, REQUEST_REFRESHLOCATION)
 }
}

public fun WeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
 when (requestCode) {
 // Only request code 20 is handled, and the refresh runs only when the results verify as granted,
 // so a denial does nothing.
 REQUEST_REFRESHLOCATION -> {
 if (PermissionUtils.verifyPermissions(*grantResults)) {
 refreshLocation()
 }
 }
 }
}
