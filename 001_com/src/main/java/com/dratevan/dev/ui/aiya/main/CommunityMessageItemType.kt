package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.util.database.AiyaBroadcast
import com.dratevan.dev.util.database.AiyaMessage
import com.dratevan.dev.util.database.AiyaNotice

/**
 * Aiya message module:
 *
 * Currently there are three types of messages.
 */
sealed class CommunityMessageItemType {
    /**
     * Each subtype wraps one database record kind, so a `when` over this sealed class must handle
     * all three.
     */
    data class Message(val message: AiyaMessage) : CommunityMessageItemType()
    data class Notice(val message: AiyaNotice) : CommunityMessageItemType()
    data class Broadcast(val message: AiyaBroadcast) : CommunityMessageItemType()
}
