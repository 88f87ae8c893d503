/*
 * Defines the two callbacks a push receiver implements: message arrival and registration.
 */
package com.dratevan.dev.push.core

import android.content.Context

abstract class PushMessageReceiver {

    abstract fun onReceivePushMessage(context: Context, message: PushMessage)

    abstract fun onClientRegistered(id: String)
}
