package com.dratevan.dev.tracking

/**
 * Sends each tracked event to every client. Java reaches it as INSTANCE, instance, tracker or
 * Companion (the names its callers use).
 */
object EventTracker {
    @JvmField
    val instance: EventTracker = this

    @JvmField
    val tracker: EventTracker = this

    @JvmField
    val Companion: EventTracker = this

    internal val clients: List<TrackClientType> = listOf(TrackingClient)

    fun track(event: String) {
        clients.forEach { it.track(event) }
    }

    fun track(event: String, label: String) {
        clients.forEach { it.track(event, label) }
    }

    fun track(event: String, attributes: Map<String, String>) {
        clients.forEach { it.track(event, attributes) }
    }

    fun trackEvent(event: String) = track(event)

    fun trackEvent(event: String, attributes: Map<String, String>) = track(event, attributes)

    fun trackWithParams(event: String, attributes: Map<String, String>) = track(event, attributes)

    fun trackEventValue(event: String, value: String) = track(event, value)

    fun logEvent(event: String) = track(event)

    fun logEvent(event: String, attributes: Map<String, String>) = track(event, attributes)

    fun logEventWithLabel(event: String, label: String) = track(event, label)

    fun onEvent(event: String) = track(event)

    fun onEvent(event: String, label: String) = track(event, label)

    fun onEvent(event: String, attributes: Map<String, String>) = track(event, attributes)
}
