package com.dratevan.dev.tracking

import timber.log.Timber

/**
 * Only the event name reaches the tracker; its logMessage is first logged.
 */
fun EventTracker.track(event: TrackEvent) {
    Timber.i(event.logMessage)
    track(event.name)
}
