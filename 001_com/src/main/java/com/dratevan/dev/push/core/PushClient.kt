package com.dratevan.dev.push.core

import android.content.Context

/**
 * One push platform's client: started and registered at launch; the registration id reaches
 * PushIntentService.startService(context, id).
 */
interface PushClient {
    fun initialize(context: Context)

    fun register(context: Context)

    fun unregister(context: Context)

    fun setTags(context: Context, vararg tags: String)

    fun unsetTags(context: Context, vararg tags: String)

    fun setAlias(context: Context, alias: String)

    fun unsetAlias(context: Context, alias: String?)
}
