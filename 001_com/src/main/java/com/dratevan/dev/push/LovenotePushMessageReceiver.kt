/*
 * Routes incoming push messages to EventBus events and notifications, and keeps the client
 * registration id. Event posting runs on a background coroutine after a one-second delay. The
 * Getui notification, by contrast, is shown at once on the calling thread when App reports the
 * main process is not in the foreground. token is set by onClientRegistered and read by
 * reportDevice, so reportDevice passes null before registration.
 */
package com.dratevan.dev.push

import android.content.Context
import com.dratevan.dev.App
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.event.ClearNotificationsEvent
import com.dratevan.dev.event.NotifySystemEvent
import com.dratevan.dev.event.RefreshMessagesEvent
import com.dratevan.dev.push.core.PushMessage
import com.dratevan.dev.push.core.PushMessageReceiver
import com.dratevan.dev.util.GtuiPushUtil
import com.dratevan.dev.util.NotificationHelper
import timber.log.Timber
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object LovenotePushMessageReceiver : PushMessageReceiver() {

    @JvmField
    var token: String? = null

    @JvmStatic
    fun postDevice(state: Int) {
        GtuiPushUtil.postDevice(state)
    }

    @JvmStatic
    fun reportDevice(state: Int): Observable<BaseRequest> {
        return GtuiPushUtil.setClientId(token, state)
    }

    override fun onReceivePushMessage(context: Context, message: PushMessage) {
        Timber.tag("PUSH_MI").e("onReceivePushMessage")
        // The branches are exclusive and checked in order. A system message posts both refresh and
        // notify events whatever its url. Otherwise only the first matching url substring decides,
        // and any other message posts nothing.
        GlobalScope.launch(Dispatchers.Default) {
            delay(1000)
            if (message.t == PushMessage.SYSTEM_MESSAGE) {
                Timber.tag("PUSH_MI").e("refresh")
                EventBus.getDefault().post(RefreshMessagesEvent())
                EventBus.getDefault().post(NotifySystemEvent(message.c, message.url))
            } else if (message.url.contains("openaiya")) {
                EventBus.getDefault().post(ClearNotificationsEvent())
            } else if (message.url.contains("messagecenter")) {
                EventBus.getDefault().post(RefreshMessagesEvent())
            }
        }
        if (message.platform == PushMessage.PLATFORM_GETUI) {
            if (!App.isMainProcessForeground()) {
                NotificationHelper.showActivityNotification(context,
                    message.url,
                    message.text,
                    message.title)
            }
        }

    }

    override fun onClientRegistered(id: String) {
        this.token = id
        Timber.tag("PUSH_MI").e("register")
        GtuiPushUtil.postDevice(8)
    }

}
