/*
 * Sets up the Easemob chat SDK once per app, and only in the main process. onInit finds the
 * current process's name through getAppName. When that name equals the package name, it
 * initializes EMChat and then calls initOptions; any other process gets false and no setup.
 * initOptions installs two listeners and turns on read and delivery acknowledgements: one listener
 * opens ChatActivity when a notification is tapped, the other builds the notification text from
 * the message type and the partner name held in PrefereInfo.
 */
package com.dratevan.dev.im;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.dratevan.dev.ui.chat.ChatActivity;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 环信初始化
 */
public class LoveNoteHXSDKHelper {

    /**
     * 初始化SDK
     *
     * @param context
     * @return
     */
    public synchronized boolean onInit(final Context context) {
        // The pid is the only key used to find this process among the running ones.
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid, context);
        MyLog.d("process app name : " + processAppName);

        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
        // name就立即返回
        if (processAppName == null
                || !processAppName
                .equalsIgnoreCase("com.dratevan.dev")) {
            // A false result tells the caller that the SDK was left uninitialized in this process.
            MyLog.e("enter the service process!");
            return false;
        } else {
            // The SDK is initialized before initOptions reads its chat options from EMChatManager.
            EMChat.getInstance().init(context);
            initOptions(context);
            return true;
        }
    }

    /**
     * Scans the running app processes for the entry whose pid matches, and returns its name only
     * if PackageManager resolves that name as an installed application. A name such as the package
     * plus a ":remote" suffix fails that lookup; the exception is swallowed and the scan goes on,
     * so the method returns null when no matching entry resolves.
     */
    private String getAppName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            // The list is raw, so each element is cast to RunningAppProcessInfo.
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    // 进程名不属于已安装应用时抛出异常，继续查找
                    pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    private void initOptions(Context context) {
        EMChatOptions emChatOptions = EMChatManager.getInstance()
                .getChatOptions();

        emChatOptions.setOnNotificationClickListener(getNotificationClickListener(context));
        emChatOptions.setNotifyText(getMessageNotifyListener(context));
        //获取到环信消息的回执
        emChatOptions.setRequireAck(true);
        emChatOptions.setRequireDeliveryAck(true);
    }

    /**
     * Every tap yields the same Intent whatever the message; CLEAR_TOP brings an existing
     * ChatActivity in the task forward and closes the activities above it.
     */
    private OnNotificationClickListener getNotificationClickListener(final Context context) {
        return new OnNotificationClickListener() {

            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        };
    }

    private OnMessageNotifyListener getMessageNotifyListener(final Context context) {
        return new OnMessageNotifyListener() {
            @Override
            public String onNewMessageNotify(EMMessage message) {
                // Text is "<other name>：<summary>". The name comes from stored preferences, not
                // from the message sender.
                String shownContent = null;
                EMMessage.Type msgType = message.getType();
                String other = PrefereInfo.getmInfo().getOtherName();
                switch (msgType) {
                    case TXT:
                        // The int attribute "type", 0 when absent, picks the text. 2 is a date
                        // invite, new or, when "replacedId" is non-empty, modified; 1 is a big
                        // emoji; 4 is a shared link. 3 shows the message's own "content" attribute
                        // with no name prefix, and any other value shows the message text.
                        int ty = message.getIntAttribute("type", 0);
                        if (ty == 2) {
                            String reId = message.getStringAttribute("replacedId", "");
                            if (!TextUtils.isEmpty(reId)) {
                                shownContent = other + "：修改了约会邀请";
                            } else {
                                shownContent = other + "：发起了一个约会邀请";
                            }
                        } else if (ty == 1) {
                            shownContent = other + "：发送了一个大表情";
                        } else if (ty == 4) {
                            shownContent = other +"：分享给你一个链接";
                        } else if (ty == 3) {
                            shownContent = message.getStringAttribute("content", "系统消息");
                        } else {
                            // The spannable built from the text body is turned back into a plain
                            // string, so only its characters reach the notification.
                            shownContent = other + "："+ StringUtil.getSpannString(((TextMessageBody) message.getBody()).getMessage(), context).toString();
                        }
                        break;
                    case IMAGE:
                        shownContent = other + "：发送了一张图片";
                        break;
                    case VOICE:
                        shownContent = other + "：发送了一条语音";
                        break;
                    case LOCATION:
                        shownContent = other + "：发送了一个位置";
                        break;
                    case VIDEO:
                        shownContent = other + "：发送了一个视频";
                        break;
                    // Types not listed above get a generic sent-a-message phrase.
                    default:
                        shownContent = other + "：发送了一条消息";
                        break;
                }
                return shownContent;
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
                // Ignores the sender and message counts passed in and reports the unread count of
                // the conversation with this message's sender, e.g. 3 unread gives "3条未读消息".
                EMConversation con = EMChatManager.getInstance().getConversation(message.getFrom());
                return con.getUnreadMsgCount() + "条未读消息";
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return 0;
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                return null;
            }
        };
    }


}
