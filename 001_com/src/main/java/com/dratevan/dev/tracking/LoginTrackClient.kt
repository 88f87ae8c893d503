package com.dratevan.dev.tracking

/**
 * Hands the signed-in user on to every tracking client and to the crash reports.
 */
object LoginTrackClient {
    fun login(userId: Int) {
        (EventTracker.clients + BuglyTrackClient).forEach { it.login(userId) }
    }

    fun logout() {
        (EventTracker.clients + BuglyTrackClient).forEach { it.logout() }
    }
}
