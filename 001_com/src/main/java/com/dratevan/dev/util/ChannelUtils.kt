package com.dratevan.dev.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel of this build, from the application's UMENG_CHANNEL meta-data (empty
 * when none). Channels X and Z are the in-house test channels.
 */
object ChannelUtils {
    private const val META_KEY = "UMENG_CHANNEL"
    private var channel = ""

    @JvmStatic
    fun init(context: Context) {
        channel = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(META_KEY)?.toString().orEmpty()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getChannel(): String = channel

    @JvmStatic
    fun isChannelX(): Boolean = channel.equals("X", ignoreCase = true)

    @JvmStatic
    fun isChannelZ(): Boolean = channel.equals("Z", ignoreCase = true)
}
