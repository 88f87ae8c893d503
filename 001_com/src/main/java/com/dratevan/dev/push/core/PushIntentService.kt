/*
 * Runs push callbacks on an IntentService worker thread by packing a PushMessage or a registration
 * id into an Intent whose action tells which one it carries. The two startService overloads build
 * those intents. onHandleIntent dispatches on the action and forwards to
 * LovenotePushMessageReceiver with the application context.
 */
package com.dratevan.dev.push.core

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.dratevan.dev.push.LovenotePushMessageReceiver

class PushIntentService : IntentService("com.dratevan.dev.push_service") {

    companion object {
        private const val RECEIVE_PUSH_MESSAGE = "com.dratevan.push.message"
        private const val PUSH_SERVICE_REGISTERED = "com.dratevan.push.registered"

        /**
         * Failures while starting the service are printed and swallowed, so the caller never sees
         * an exception and the message is then not delivered.
         */
        fun startService(context: Context, message: PushMessage) {
            try {
                val intent = Intent(RECEIVE_PUSH_MESSAGE)
                intent.setClass(context, PushIntentService::class.java)
                intent.putExtra("message", message)
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun startService(context: Context, regId: String) {
            try {
                val intent = Intent(PUSH_SERVICE_REGISTERED)
                intent.setClass(context, PushIntentService::class.java)
                intent.putExtra("id", regId)
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent, an unknown action or a missing extra is ignored without error.
        intent?.also { intent ->
            if (intent.action == RECEIVE_PUSH_MESSAGE) {
                intent.getParcelableExtra<PushMessage>("message")?.let { onReceivePushMessage(it) }
            } else if (intent.action == PUSH_SERVICE_REGISTERED) {
                intent.getStringExtra("id")?.let { onClientRegistered(it) }
            }
        }
    }

    fun onReceivePushMessage(message: PushMessage) {
        LovenotePushMessageReceiver.onReceivePushMessage(applicationContext, message)
    }

    fun onClientRegistered(id: String) {
        LovenotePushMessageReceiver.onClientRegistered(id)
    }

}
