/*
 * Handles Xiaomi push callbacks. Arrived notifications and successful register results are
 * forwarded to PushIntentService. When a notification carrying a URL is clicked, the URL is opened
 * after a delay. If MainActivity.INSTANCE is set, the URL opens through UrlUtils; otherwise
 * LoadActivity is started with the URL as its intent data. Pass-through messages are only logged.
 */
package com.dratevan.dev.push.xiaomi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.push.core.PushIntentService
import com.dratevan.dev.push.core.PushMessage
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.start.load.LoadActivity
import com.dratevan.dev.util.StringUtil
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MiPushMessageReceiver : PushMessageReceiver() {

    override fun onReceivePassThroughMessage(context: Context, message : MiPushMessage) {
        Timber.tag("PUSH_MI").e("through")
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        Timber.tag("PUSH_MI").e("clicked")

        val pushMessage = PushMessage.fromMiPushMessage(message)
        if(StringUtil.isNotEmpty(pushMessage.url)){
            val url = pushMessage.url
            // MainActivity.INSTANCE is checked after the 1500 ms delay on the main thread, so the
            // result reflects whether the activity exists then, not at click time.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1500)
                if(MainActivity.INSTANCE!=null){
                    UrlUtils().openUrl(url,MainActivity.INSTANCE)
                }else{
                    val intent = Intent(context, LoadActivity::class.java)
                    intent.setData(Uri.parse(url))
                    // A receiver's context is normally not an Activity, and starting an activity
                    // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        Timber.tag("PUSH_MI").e("arrived")
        PushIntentService.startService(context,PushMessage.fromMiPushMessage(message))
    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        super.onCommandResult(context, message)

        Timber.tag("PUSH_MI").e("command")
        Timber.tag("PUSH_MI").e(message.command.toString())

        // Null arguments become an empty list, so firstOrNull below returns null and an empty
        // string is forwarded instead.
        val arg = message.commandArguments ?: emptyList<String>()
        val cmd = message.command
        if (cmd != null) {
            if ("register" == cmd) {
                // Only a register result with code 0 forwards its first argument. Any other
                // command or result code is just logged.
                if (message.resultCode == 0L) {
                    PushIntentService.startService(context,arg.firstOrNull()?: "")
                }
            }
        }
    }
}
