/*
 * Wraps three database record kinds in one sealed type, one data class per kind.
 */
package com.dratevan.dev.ui.aiya.message

import com.dratevan.dev.util.database.AiyaBroadcast
import com.dratevan.dev.util.database.AiyaMessage
import com.dratevan.dev.util.database.AiyaNotice

/**
 * Being sealed, a when over these subclasses can be exhaustive without an else branch.
 */
sealed class CommunityMessageItemType {

    data class Message(val message: AiyaMessage) : CommunityMessageItemType()

    data class Notice(val message: AiyaNotice) : CommunityMessageItemType()

    data class Broadcast(val message: AiyaBroadcast) : CommunityMessageItemType()

}
