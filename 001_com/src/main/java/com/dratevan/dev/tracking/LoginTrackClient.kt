package com.dratevan.dev.tracking

/**
 * Hands the signed-in user on to every tracking client.
 */
object LoginTrackClient {
    fun login(userId: Int) {
        EventTracker.clients.forEach { it.login(userId) }
    }

    fun logout() {
        EventTracker.clients.forEach { it.logout() }
    }
}
