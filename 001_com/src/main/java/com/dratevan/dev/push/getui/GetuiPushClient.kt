package com.dratevan.dev.push.getui

import android.content.Context
import com.dratevan.dev.push.core.PushClient
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag

/**
 * Getui registers when it is initialized; tags replace the ones set before. Alias calls are no-ops.
 */
class GetuiPushClient : PushClient {
    override fun initialize(context: Context) {
        PushManager.getInstance().initialize(context.applicationContext)
    }

    override fun register(context: Context) {
    }

    override fun unregister(context: Context) {
    }

    override fun setTags(context: Context, vararg tags: String) {
        PushManager.getInstance().setTag(context, tags.map { Tag().apply { name = it } }.toTypedArray())
    }

    override fun unsetTags(context: Context, vararg tags: String) {
    }

    override fun setAlias(context: Context, alias: String) {
    }

    override fun unsetAlias(context: Context, alias: String?) {
    }
}
