package com.dratevan.dev.tracking

import i.a.b_2

/**
 * Only the event name reaches the tracker; its logMessage is first passed to b_2.c.
 */
fun EventTracker.track(event: TrackEvent) {
    b_2.c(event.logMessage)
    track(event.name)
}
