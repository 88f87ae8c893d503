package com.dratevan.dev.tracking

/**
 * One destination of tracked events (analytics, crash reporting).
 */
interface TrackClientType {
    fun track(event: String)

    fun track(event: String, label: String)

    fun track(event: String, attributes: Map<String, String>)

    fun login(userId: Int)

    fun logout()

    fun setup()
}
