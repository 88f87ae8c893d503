package com.dratevan.dev.push.core

import android.os.Parcelable
import com.squareup.moshi.Moshi
import com.xiaomi.mipush.sdk.MiPushMessage
import kotlinx.android.parcel.Parcelize

/**
 * One push message as the backend sends it (the JSON that PushMessageJsonAdapter reads), with the push platform
 * it came through. t is the message type, SYSTEM_MESSAGE for system notices.
 */
@Parcelize
data class PushMessage(
    val platform: String = "",
    val title: String = "",
    val text: String = "",
    val msg: String = "",
    val url: String = "",
    val t: Int = 0,
    val c: String = "",
    val id: Int = 0
) : Parcelable {
    companion object {
        const val SYSTEM_MESSAGE = 10
        const val PLATFORM_GETUI = "getui"
        const val PLATFORM_XIAOMI = "xiaomi"

        /**
         * The payload is the message's content; a message without a readable payload keeps its title and
         * description.
         */
        @JvmStatic
        fun fromMiPushMessage(message: MiPushMessage): PushMessage {
            val payload = try {
                PushMessageJsonAdapter(Moshi.Builder().build()).fromJson(message.content ?: "")
            } catch (e: Exception) {
                null
            }
            return (payload ?: PushMessage(title = message.title ?: "", text = message.description ?: ""))
                .copy(platform = PLATFORM_XIAOMI)
        }
    }
}
