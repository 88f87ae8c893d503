package com.dratevan.dev.push.xiaomi

import android.content.Context
import com.dratevan.dev.push.core.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

/**
 * Mi push: registration and command results reach MiPushMessageReceiver; tags are Mi push topics.
 */
class XiaoMiPushClient(private val appId: String, private val appKey: String) : PushClient {
    override fun initialize(context: Context) {
    }

    override fun register(context: Context) {
        MiPushClient.registerPush(context, appId, appKey)
    }

    override fun unregister(context: Context) {
        MiPushClient.unregisterPush(context)
    }

    override fun setTags(context: Context, vararg tags: String) {
        tags.forEach { MiPushClient.subscribe(context, it, null) }
    }

    override fun unsetTags(context: Context, vararg tags: String) {
        tags.forEach { MiPushClient.unsubscribe(context, it, null) }
    }

    override fun setAlias(context: Context, alias: String) {
        MiPushClient.setAlias(context, alias, null)
    }

    override fun unsetAlias(context: Context, alias: String?) {
        if (alias != null) MiPushClient.unsetAlias(context, alias, null)
    }
}
