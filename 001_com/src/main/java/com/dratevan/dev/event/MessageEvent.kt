package com.dratevan.dev.event

import com.dratevan.dev.rongcould.type.LNMessage

/**
 * A chat message sent or received through Rong, for the open chat screen; a null content asks it
 * to reload the whole list.
 */
class MessageEvent(val message: LNMessage) : BaseEvent() {
    /** Set for a message that came in from the partner. */
    var isReceived = false
}
