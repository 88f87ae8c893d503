/*
 * Turns arriving RongCloud push messages into local notifications through NotificationHelper. The
 * text comes from the stored user info and user settings. Clicks are passed through without any
 * handling.
 */
package com.dratevan.dev.rongcould

import android.content.Context
import com.dratevan.dev.App
import com.dratevan.dev.util.NotificationHelper
import com.dratevan.dev.util.StringUtil
import io.rong.push.PushType
import io.rong.push.notification.PushNotificationMessage

/**
 * RongCloud：自定义接受消息通知的广播处理类
 */
class RCPushMessageReceiver : io.rong.push.notification.PushMessageReceiver() {
    override fun onNotificationMessageArrived(context: Context?, type: PushType?, message: PushNotificationMessage?): Boolean {
        // A null message returns true and shows nothing. Every other path returns false.
        if (message == null) {
            return true
        }
        val persistence = App.getInstance().persistence
        // A notification appears only when userInfo, userSettings and taNotify are all non-null.
        // If any is missing, control falls to 106.
        persistence.userInfo?.let { user ->
            persistence.userSettings?.let { userSetting ->
                userSetting.taNotify?.let { taNotify ->
                    if ("LN:CmdSts" != message.objectName) {
                        // The prefix is the nickname plus a colon. With an empty nickname, gender
                        // 1 gives "他:" and any other value gives "她:".
                        var sp = user.nickname + ":"
                        if (StringUtil.isEmpty(user.nickname)) {
                            sp = if (user.gender == 1) "他:" else "她:"
                        }
                        // When chat_info is 1, the real push text is shown. Any other value shows
                        // a fixed placeholder.
                        if (taNotify.chat_info == 1) {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), message.pushContent, sp)
                        } else {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "发来了一条信息", sp)
                        }
                    }
                    // Messages whose objectName is "LN:CmdSts" get no notification but still
                    // return false here.
                    return false
                }
            }
        }
        return false
    }

    /**
     * 推送通道消息点击接收器
     */
    override fun onNotificationMessageClicked(context: Context?, type: PushType?, pushNotificationMessage: PushNotificationMessage?): Boolean {
        return false
    }
}
