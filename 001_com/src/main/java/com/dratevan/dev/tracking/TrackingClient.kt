package com.dratevan.dev.tracking

import android.util.Log

/**
 * The analytics client. The analytics service is not to be had here: events go to the log under
 * the tag "Tracking", with the signed-in user's id once set.
 */
object TrackingClient : TrackClientType {
    private const val TAG = "Tracking"
    private var userId = 0

    override fun track(event: String) {
        Log.i(TAG, "$userId $event")
    }

    override fun track(event: String, label: String) {
        Log.i(TAG, "$userId $event label=$label")
    }

    override fun track(event: String, attributes: Map<String, String>) {
        Log.i(TAG, "$userId $event $attributes")
    }

    override fun login(userId: Int) {
        this.userId = userId
    }

    override fun logout() {
        userId = 0
    }

    override fun setup() {
        Log.i(TAG, "setup")
    }
}
