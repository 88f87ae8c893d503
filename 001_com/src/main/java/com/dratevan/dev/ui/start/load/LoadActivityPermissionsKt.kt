/*
 * Makes sure LoadActivity holds the read-phone-state permission: the check runs
 * onReadPhoneStateGranted at once if it is already held, otherwise requests it under code 10, and
 * the result handler then sends the user's answer to the granted or denied callback.
 */
package com.dratevan.dev.ui.start.load

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val PERMISSION_LOADAD = arrayOf("android.permission.READ_PHONE_STATE")

private val REQUEST_LOADAD = 10

fun LoadActivity.onReadPhoneStateGrantedWithPermissionCheck()  {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_LOADAD)) {
        onReadPhoneStateGranted()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_LOADAD, REQUEST_LOADAD)
    }
}

/**
 * Only request code 10 is handled here; results for any other code are ignored.
 */
fun LoadActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_LOADAD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onReadPhoneStateGranted()
            } else {
                onReadPhoneStateDenied()
            }
        }
    }
}
