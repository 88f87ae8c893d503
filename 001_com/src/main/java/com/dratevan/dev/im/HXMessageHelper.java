/*
 * Wraps the Easemob chat SDK in a lazily created singleton. init sets up the SDK in the main app
 * process only and registers a command receiver. start registers ordered-broadcast receivers for
 * new messages and acknowledgements. login and hxLogin sign in; when the SDK reports a missing
 * user, hxLogin registers on the app server and then retries. Incoming SDK broadcasts go to one
 * MessageHandler and to every registered HXMessageObserver with a kind code: 1 read, 2 delivered,
 * 3 normal message, 4 command. Shared state records when the peer was last active or announced
 * logout, and pushMessageToOtherWhileOffline uses it to decide on an offline push.
 */
package com.dratevan.dev.im;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.HXLoginEvent;
import com.dratevan.dev.event.HttpEvent;
import com.dratevan.dev.event.ImMsgEvent;
import com.dratevan.dev.event.TypingEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.body.PushHXMessageBody;
import com.dratevan.dev.persistence.type.HuanXin;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.ui.chat.ChatActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dating.DatingCenter;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 环信消息管理模块
 */
public class HXMessageHelper {
    /**
     * Set by init and by each start call. The broadcast receivers are registered on it, stopInner
     * unregisters from it, and getNotificationMsg uses it for span formatting.
     */
    private Context context;

    /**
     * Single listener that gets the sender conversation's unread count after each new-message
     * broadcast; null means nobody is told.
     */
    private OnUnreadMessageListener onUnreadMessageListener;

    /**
     * Observers are notified in insertion order with a kind code. Duplicates are allowed and each
     * copy is notified; stop clears the list.
     */
    private List<HXMessageObserver> messageObserverList = new ArrayList<>();

    /**
     * Created on demand by start or addMessageHandler, or supplied by start(Context,
     * MessageHandler). Each dispatch path null-checks it.
     */
    private MessageHandler messageHandler;

    /**
     * Command actions compared against CmdMessageBody.action in onCMDMessageReceived; the logout
     * and heartbeat actions stay private to this class.
     */
    private static final String CMD_LOGOUT = "logoutCommand";
    // 环信心跳动作
    private static final String CMD_HEART_BEAT = "heartCommand";
    // 环信输入状态
    public static final String CMD_TYPING = "typingCommand";
    /**
     * Public values for the typing command. This class forwards the received type attribute as a
     * string and never compares it with these.
     */
    public static final String CMD_INPUT_TEXT = "text";
    public static final String CMD_INPUT_AUDIO = "audio";
    // 环信已读回执
    public static final String CMD_READ = "hasReadCommand";
    /**
     * Attribute keys of a read-receipt command: the id of the message that was read, and a
     * timestamp string stored on that message as its isRead attribute.
     */
    public static final String CMD_READ_MESSAGEID = "msgId";
    public static final String CMD_READ_TIMESTAMP = "timestamp";
    // 环信连接状态
    public static final String CMD_CONNECT_TYPE = "type";

    /**
     * Login state driven by hxLogin's callbacks: 1 while a login is in flight or reporting
     * progress, 2 after success, 3 after an error, 0 after logout. hxLogin only starts a login
     * when the state is neither 1 nor 2.
     */
    private int loginStatus;

    /**
     * Created and added to the SDK once; logout does not remove it.
     */
    private EMConnectionListener connectionListener;

    /**
     * Created by the first getMessageHelper call and returned by every later one.
     */
    private static HXMessageHelper messageHelper;
    /**
     * Peer presence. A logout command sets this true; any other command or normal message clears
     * it and stamps otherLastActiveTime in milliseconds.
     */
    private boolean isOtherLogout = false;
    private long otherLastActiveTime;

    /**
     * 30 000 ms of peer silence, after which pushMessageToOtherWhileOffline treats the peer as
     * offline.
     */
    private static final long ONLINE_TIMEOUT = 1000 * 30;



    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static HXMessageHelper getMessageHelper() {
        if (messageHelper == null) {
            messageHelper = new HXMessageHelper();
        }
        return messageHelper;
    }

    private HXMessageHelper() {
    }

    /**
     * Only the single listener hears about the count; with no listener set it is dropped.
     */
    private void notifyUnreadCount(int count) {
        if (onUnreadMessageListener != null) {
            onUnreadMessageListener.onUnreadMsg(count);
        }
    }


    /**
     * Sends a delivery acknowledgement to the handler first, then to observers with kind 2. Used
     * by the delivery-ack receiver and after a successful offline push.
     */
    private void onMessageDelivery(EMMessage message) {
        if (messageHandler != null) {
            messageHandler.handleDelivery(message);
        }
        for (HXMessageObserver observer : messageObserverList) {
            observer.notifyMessage(message, 2);
        }
    }

    /**
     * Sends a read acknowledgement with kind 1. Reached from an SDK ack broadcast or from a
     * read-receipt command.
     */
    private void onMessageRead(EMMessage message) {
        if (messageHandler != null) {
            messageHandler.handleRead(message);
        }
        for (HXMessageObserver observer : messageObserverList) {
            observer.notifyMessage(message, 1);
        }
    }

    /**
     * Dispatches a command message by its action. A logout command only sets isOtherLogout and
     * returns, so it neither refreshes the peer's activity time nor reaches handlers or observers.
     * Every other command, known or not, clears the logout flag and stamps the activity time.
     * Except for typing commands, it is then passed to the handler and to observers with kind 4.
     */
    private void onCMDMessageReceived(EMMessage message) {
        CmdMessageBody cmdMessageBody = (CmdMessageBody) message.getBody();
        if (cmdMessageBody != null) {
            if (CMD_LOGOUT.equals(cmdMessageBody.action)) {
                isOtherLogout = true;
                return;
            } else if (CMD_HEART_BEAT.equals(cmdMessageBody.action)) {
                // A heartbeat is answered by sending a command with the same action back to the
                // sender; the send result is ignored.
                EMMessage heartMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
                heartMessage.setReceipt(message.getFrom());
                CmdMessageBody cmd = new CmdMessageBody(CMD_HEART_BEAT);
                heartMessage.addBody(cmd);
                EMChatManager.getInstance().sendMessage(heartMessage, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } else if (CMD_TYPING.equals(cmdMessageBody.action)) {
                try {
                    // Typing state is posted on the EventBus with the type attribute. A missing
                    // attribute makes getStringAttribute throw, and the exception is only printed.
                    EventBus.getDefault().post(new TypingEvent(message.getStringAttribute(CMD_CONNECT_TYPE)));
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            } else if (CMD_READ.equals(cmdMessageBody.action)) {
                try {
                    // Both attributes are required; if either is missing, the exception skips the
                    // lookup below.
                    String messageId = message.getStringAttribute(CMD_READ_MESSAGEID);
                    String timeStr = message.getStringAttribute(CMD_READ_TIMESTAMP);
                    String from = message.getFrom();
                    // The read message is looked up in the conversation keyed by the command's
                    // sender; an unknown id changes nothing.
                    EMConversation conversation = EMChatManager.getInstance().getConversation(from);
                    EMMessage msg;
                    if (conversation != null) {
                        msg = conversation.getMessage(messageId);
                        if (msg != null) {
                            // Stores the receipt timestamp string on the local message, reports it
                            // as read, then persists the change with updateMessageBody.
                            msg.setAttribute("isRead", timeStr);
                            onMessageRead(msg);
                            EMChatManager.getInstance().updateMessageBody(msg);
                        }
                    }
                    MyLog.e(messageId + "--*************->" + timeStr);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every non-logout command, including unrecognised actions.
        isOtherLogout = false;
        otherLastActiveTime = System.currentTimeMillis();
        // Typing commands were already delivered as a TypingEvent, so they are kept away from the
        // handler and observers.
        if (!CMD_TYPING.equals(cmdMessageBody.action)) {
            if (messageHandler != null) {
                messageHandler.handleCMDReceive(message);
            }
            for (HXMessageObserver observer : messageObserverList) {
                observer.notifyMessage(message, 4);
            }

        }

    }

    /**
     * Any normal message proves the peer is active. It clears the logout flag and refreshes the
     * activity time before notifying the handler and observers with kind 3. Also called from the
     * notification listener's onNewMessageNotify.
     */
    private void onNormalMessageReceived(EMMessage message) {
        isOtherLogout = false;
        otherLastActiveTime = System.currentTimeMillis();
        if (messageHandler != null) {
            messageHandler.handleReceive(message);
        }
        for (HXMessageObserver observer : messageObserverList) {
            observer.notifyMessage(message, 3);
        }

    }

    /**
     * Ordered-broadcast receiver for new messages, registered by start with priority 3.
     */
    private BroadcastReceiver normalMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主动abort, 以免被其它的receiver收到消息
            this.abortBroadcast();
            String msgId = intent.getStringExtra("msgid");
            String username = intent.getStringExtra("from");

            // The conversation is looked up by sender so its unread count can be reported after
            // dispatch.
            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
            // 用msgId来取得消息
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);

            onNormalMessageReceived(message);

            // Reports the unread count of the sender's conversation only, not a total across
            // conversations.
            notifyUnreadCount(conversation.getUnreadMsgCount());
        }
    };
    /**
     * Receiver for command messages, registered once in init rather than in start. stop leaves it
     * registered, so heartbeats and read receipts keep being handled.
     */
    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            this.abortBroadcast();
            // The SDK carries the whole command message as a parcelable extra, not just a message
            // id.
            EMMessage message = intent.getParcelableExtra("message");
            onCMDMessageReceived(message);
        }
    };

    /**
     * Read-ack receiver with priority 3. Marks the local message as acked and reports it as read;
     * an unknown conversation or id is ignored.
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主动abort, 以免被其它的receiver收到消息
            this.abortBroadcast();
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isAcked = true;
                    onMessageRead(msg);
                }
            }
        }
    };

    /**
     * Delivery-ack receiver with priority 5. Marks the message delivered and reports kind 2; an
     * unknown conversation or id is ignored.
     */
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 主动abort, 以免被其它的receiver收到消息
            this.abortBroadcast();
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isDelivered = true;
                    onMessageDelivery(msg);
                }
            }
        }
    };

    /**
     * Guards init so the SDK is initialized and the command receiver registered at most once per
     * instance.
     */
    private boolean isSdkInit = false;

    /**
     * Initializes the SDK only in the process whose name matches the app package, because an
     * Android app can run further processes that also start the application. Returns false in
     * those other processes, and true once initialized or on any later call. A later call does not
     * replace context.
     */
    public boolean init(Context context) {
        boolean result = true;
        if (!isSdkInit) {
            this.context = context;
            int pid = android.os.Process.myPid();
            // getAppName returns null when no running process matches the pid, which falls into
            // the else branch.
            String processAppName = getAppName(pid, context);
            MyLog.d("process app name : " + processAppName);
            if (processAppName != null && processAppName.equalsIgnoreCase("com.dratevan.dev")) {
                EMChat.getInstance().init(context);
                IntentFilter cmdIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction
                        ());
                // The command receiver is registered right after SDK init, so command handling
                // does not depend on start having been called.
                context.registerReceiver(cmdMessageReceiver, cmdIntentFilter);

                initOptions(context);

                isSdkInit = true;
            } else {
                MyLog.e("enter the service process!");
                result = false;
            }
        }
        return result;
    }

    /**
     * Installs the notification click and text callbacks, and asks the SDK for both read and
     * delivery acknowledgements, which feed ackMessageReceiver and deliveryAckMessageReceiver.
     */
    private void initOptions(Context context) {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setOnNotificationClickListener(getNotificationClickListener(context));
        options.setNotifyText(getMessageNotifyListener());
        options.setRequireAck(true);
        options.setRequireDeliveryAck(true);
    }

    private OnNotificationClickListener getNotificationClickListener(final Context context) {
        return new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage message) {
                // Every notification click opens ChatActivity, whatever the message was. CLEAR_TOP
                // closes activities above an existing ChatActivity in the task instead of stacking
                // a new one on top.
                Intent intent = new Intent(context, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        };
    }

    private OnMessageNotifyListener getMessageNotifyListener() {
        return new OnMessageNotifyListener() {
            @Override
            public String onNewMessageNotify(EMMessage message) {
                // Dispatches the message as received before building its text. The sender is named
                // with the stored name of the other user, not with a name taken from the message.
                onNormalMessageReceived(message);
                String name = PrefereInfo.getInstance().getOtherName();
                return getNotificationMsg(message, name);
            }

            @Override
            public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
                EMConversation conversation = EMChatManager.getInstance().getConversation(message.getFrom());
                // The summary text uses the unread count of the latest message's conversation and
                // ignores the sender and message counts passed in.
                return conversation.getUnreadMsgCount() + "条未读消息";
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                return null;
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return 0;
            }
        };
    }

    /**
     * Builds a one-line preview prefixed with name. Text messages branch on the integer type
     * attribute, default 0: 2 is a date invitation, created or, with a non-empty replacedId,
     * modified; 1 is a large emoticon; 3 shows its content attribute, or a system-message
     * fallback, without the name; 4 is a shared link; anything else shows the text body. Other
     * message types get a fixed phrase per type.
     */
    private String getNotificationMsg(EMMessage message, String name) {
        String msg = null;
        EMMessage.Type msgType = message.getType();
        switch (msgType) {
            case TXT:
                int type = message.getIntAttribute("type", 0);
                if (type == 2) {
                    String replacedId = message.getStringAttribute("replacedId", "");
                    if (!TextUtils.isEmpty(replacedId)) {
                        msg = name + "：修改了约会邀请";
                    } else {
                        msg = name + "：发起了一个约会邀请";
                    }
                } else if (type == 1) {
                    msg = name + "：发送了一个大表情";
                } else if (type == 3) {
                    msg = message.getStringAttribute("content", "系统消息");
                } else if (type == 4) {
                    String gsonStr;
                    try {
                        // The content attribute holds JSON that is parsed into ShareTaType; its
                        // description becomes the text.
                        gsonStr = message.getStringAttribute("content");
                        ShareTaType mShareBody = new Gson().fromJson(gsonStr, ShareTaType.class);
                        msg = mShareBody.getDesc();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    } finally {
                        // The fallback in finally covers both a missing content attribute and an
                        // empty description. For example, a null desc gives name followed by the
                        // shared-link phrase.
                        if (StringUtil.isNull(msg)) {
                            msg = name + "：分享了一个链接";
                        }
                    }
                } else {
                    // Needs the context from init or start for the span conversion in
                    // StringUtil.getSpannString.
                    msg = name + "：" + StringUtil.getSpannString(((TextMessageBody) message.getBody()).getMessage(), context).toString();
                }
                break;
            // 语音消息
            case VOICE:
                msg = name + "：发送了一条语音";
                break;
            // 图片消息
            case IMAGE:
                msg = name + "：发送了一张图片";
                break;
            case LOCATION:
                msg = name + "：发送了一个位置";
                break;
            case VIDEO:
                msg = name + "：发送了一个视频";
                break;
            default:
                msg = name + "：发送了一条消息";
                break;
        }
        return msg;
    }

    /**
     * Finds the running process with the given pid and returns its process name. The label lookup
     * serves only as a check: getApplicationInfo throws for a name that is not an installed
     * package, and the empty catch then moves on to the next process. Returns null when nothing
     * matches.
     */
    private String getAppName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public boolean isSdkInit() {
        return isSdkInit;
    }

    /**
     * Registers the new-message, delivery-ack and read-ack receivers on the given context, then
     * calls setAppInited once they are in place. Creates a MessageHandler if none exists. Each
     * call registers the receivers again, so calls pair with stop.
     */
    public void start(Context context) {
        this.context = context;
        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }

        IntentFilter msgIntentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // The priority orders this receiver among receivers of the same action. Together with
        // abortBroadcast, it keeps lower-priority receivers from seeing the broadcast.
        msgIntentFilter.setPriority(3);
        context.registerReceiver(normalMessageReceiver, msgIntentFilter);

        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getDeliveryAckMessageBroadcastAction());
        deliveryAckMessageIntentFilter.setPriority(5);
        context.registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);

        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        context.registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
        EMChat.getInstance().setAppInited();



    }

    /**
     * Replaces any existing handler, including handlers added through addMessageHandler, before
     * starting.
     */
    public void start(Context context, MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
        start(context);

    }

    /**
     * Unregisters the three start receivers from the last stored context. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered; the exception is
     * printed.
     */
    private void stopInner() {
        if (context != null) {
            try {
                context.unregisterReceiver(normalMessageReceiver);
                context.unregisterReceiver(deliveryAckMessageReceiver);
                context.unregisterReceiver(ackMessageReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Also drops all observers, so they must register again after the next start.
     */
    public void stop() {
        stopInner();
        messageObserverList.clear();
    }

    public void registerMessageObserver(HXMessageObserver messageObserver) {
        messageObserverList.add(messageObserver);
    }

    public void unregisterMessageObserver(HXMessageObserver messageObserver) {
        messageObserverList.remove(messageObserver);
    }

    public void setOnUnreadMessageListener(OnUnreadMessageListener onUnreadMessageListener) {
        this.onUnreadMessageListener = onUnreadMessageListener;
    }

    /**
     * Adds a per-feature receive handler to the shared MessageHandler, creating it when start has
     * not run yet. A later start(Context, MessageHandler) would replace it.
     */
    public void addMessageHandler(HXMessageReceiveHandler messageHandler) {
        if (this.messageHandler == null) {
            this.messageHandler = new MessageHandler();
        }
        this.messageHandler.addHandler(messageHandler);
    }

    /**
     * Sends a server-side push for the message when the peer announced logout or has been silent
     * longer than ONLINE_TIMEOUT. For example, last activity at 100 000 ms and now 140 000 ms
     * gives 40 000 > 30 000, so a push is sent. With otherLastActiveTime at 0, after logout or
     * before any peer message, the difference is the whole clock value, so a push is sent.
     */
    public void pushMessageToOtherWhileOffline(final EMMessage message) {
        boolean isNeedPush;
        if (isOtherLogout) {
            isNeedPush = true;
        } else {
            isNeedPush = System.currentTimeMillis() - otherLastActiveTime > ONLINE_TIMEOUT;
        }
        if (isNeedPush) {
            int gender = PrefereInfo.getInstance().getMe().getGender();
            String nickName = PrefereInfo.getInstance().getMe().getNickname();
            // Without a nickname, gender 1 uses the pronoun 他 and any other value uses 她.
            if (StringUtil.isNull(nickName)) {
                if (gender == 1) {
                    nickName = "他";
                } else {
                    nickName = "她";
                }
            }
            String msg = getNotificationMsg(message, nickName);
            PushHXMessageBody pushHXMessageBody = new PushHXMessageBody();
            pushHXMessageBody.setContent(msg);
            LoveNoteApiClient.getLoveNoteApiClient().postOfflineHXMessage(pushHXMessageBody, new Callback<BaseRequest>() {
                @Override
                public void success(BaseRequest baseRequest, Response response) {
                    // On success the message gets isNotifoffline 2 and is marked delivered,
                    // observers see a delivery, and the change is persisted. A failure leaves the
                    // message untouched.
                    message.setAttribute("isNotifoffline", 2);
                    message.setDelivered(true);
                    onMessageDelivery(message);
                    EMChatManager.getInstance().updateMessageBody(message);
                    MyLog.e(message.getMsgId() + "----------" + message.isDelivered);

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * Forwards the SDK send callbacks to callBack, which may be null.
     */
    public void  sendMessageImpl(EMMessage message, final EMCallBack callBack) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }

            @Override
            public void onProgress(int i, String s) {
                if (callBack != null) {
                    callBack.onProgress(i, s);
                }
            }
        });
    }

    /**
     * Stores the credentials in preferences first so hxLogin can read them back; a null HuanXin
     * does nothing. When the stored flag says the user is already logged in, only the local
     * groups, conversations and appointments are loaded.
     */
    public void login(final Context context, HuanXin huanXin) {
        if (huanXin != null) {
            final PrefereInfo info = PrefereInfo.getmInfo();

            info.huanXin.setValue(huanXin);

            if (!info.isHXLogin.getValue()) {
                hxLogin(info, context);
            } else {
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                DatingCenter.getInstance().initAppointment(context);
            }
        }
    }

    //  环信登出
    public void logout() {
        // Resets the state to 0 so the next hxLogin can run, and clears peer presence so a stale
        // activity time does not hold back offline pushes.
        loginStatus = 0;
        isOtherLogout = false;
        otherLastActiveTime = 0;
        EMChatManager.getInstance().logout();
    }

    /*
    *
    * 从本地读取环信的username，pwd信息，然后登陆，失败后环信注册，然后登陆
    *
    * @param info
    */
    public void hxLogin(final PrefereInfo info, final Context context) {

        // Skips while a login is in flight or has succeeded. A state of 0 or 3 allows a new
        // attempt, which the register-then-login path relies on.
        if (loginStatus != 1 && loginStatus != 2) {

            if (info.huanXin == null) {

                MyLog.e("PrefereInfo.huanXin is null!!!!!!");
            } else {

                HuanXin huanXin = info.huanXin.getValue(HuanXin.class);
                if (huanXin == null) {

                    MyLog.e("huanxin is null!!!!!!");
                } else {
                    String username = huanXin.getUsername();
                    String pwd = huanXin.getPwd();
                    // The SDK password is the first 16 characters of UtilMethod.getMD5Str(pwd),
                    // not the stored password itself.
                    String pwdMd5_16 = UtilMethod.getMD5Str(pwd).substring(0, 16);
                    // 登录环信聊天服务器

                    loginStatus = 1;

                    // context must be a BaseActivity, or this cast throws ClassCastException.
                    final BaseActivity activity = (BaseActivity) context;
                    // The connection listener is added once, on the first login attempt that
                    // passes the status guard.
                    if (connectionListener == null) {
                    connectionListener = new EMConnectionListener() {
                        @Override
                        public void onConnected() {

                        }

                        @Override
                        public void onDisconnected(int i) {
                            // 帐号在其它设备登录
                            if (i == -1014) {
                                // Posts an HttpEvent with code 1 and a text telling the user that
                                // the account is logged in elsewhere and will be signed out.
                                EventBus.getDefault().post(new HttpEvent(1, "其它设备登录了该帐号，系统将自动注销，请重新登录"));
                            }
                        }
                    };
                    EMChatManager.getInstance().addConnectionListener(connectionListener);
                    }

                    EMChatManager.getInstance().login(username, pwdMd5_16, new EMCallBack() {

                        @Override
                        public void onSuccess() {

                            // Persisted so that a later login call skips straight to loading data.
                            info.isHXLogin.setValue(true);

                            MyLog.d("环信 登录聊天服务器成功！");
                            MyLog.e("发消息-----" + String.valueOf(PrefereInfo.showInvite.getValue()) + "----" + String
                                    .valueOf
                                            (PrefereInfo.firstLogin.getValue()));
                            // The greeting is sent only when showInvite is not 1 and firstLogin is
                            // 1, to the conversation keyed by the other user's id. It is added to
                            // the local conversation and an ImMsgEvent is posted before sending,
                            // so the UI can show it before the send completes.
                            if ((int) PrefereInfo.showInvite.getValue() != 1) {
                                if ((int) PrefereInfo.firstLogin.getValue() == 1) {
                                    MyLog.e("发消息-----");
                                    EMMessage message = EMMessage
                                            .createSendMessage(EMMessage.Type.TXT);
                                    TextMessageBody txtBody = new TextMessageBody("亲爱的，我来了~");
                                    // 设置消息body
                                    message.addBody(txtBody);
                                    EMConversation conversation = EMChatManager.getInstance().getConversation
                                            (String.valueOf(PrefereInfo.getInstance().getOther().getId()));
                                    message.setReceipt(conversation.getUserName());
                                    conversation.addMessage(message);
                                    EventBus.getDefault().post(new ImMsgEvent(true));
                                    HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {

                                            MyLog.e("成功");
                                        }

                                        @Override
                                        public void onError(int i, final String s) {
                                            MyLog.e("失败---》" + i + "----" + s);
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {
                                        }
                                    });
                                }
                            }

                            // Set before the main-thread post, so the HXLoginEvent posted there
                            // carries 2 unless another callback changes the state first.
                            loginStatus = 2;

                            // Loading groups, conversations and appointments runs on the main
                            // looper, and so does posting the success event.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        EMGroupManager.getInstance().loadAllGroups();
                                        EMChatManager.getInstance().loadAllConversations();
                                        DatingCenter.getInstance().initAppointment(context);
                                        //发送环信登录成功事件
                                        EventBus.getDefault().post(new HXLoginEvent(loginStatus));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                            // Progress keeps the state at 1 and posts an event on each report.
                            loginStatus = 1;
                            EventBus.getDefault().post(new HXLoginEvent(loginStatus));
                        }

                        @Override
                        public void onError(final int code, final String message) {

                            MyLog.d("环信 登录聊天服务器失败！");
                            // State 3 reopens the guard in hxLogin, so the register path can log
                            // in again.
                            loginStatus = 3;
                            EventBus.getDefault().post(new HXLoginEvent(loginStatus));
                            // 用户不存在时先注册再登录
                            if (code == -1005) {
                                // Registration is started from the main looper; its success calls
                                // hxLogin again.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hxRegister(info, context);
                                    }
                                });
                            }
                        }

                    });
                }
            }
        }
    }

    /**
     * Asks the app server to create the chat account for the stored user id, then retries login on
     * success. On failure nothing is retried, and loginStatus stays at 3.
     */
    public void hxRegister(final PrefereInfo info, final Context context) {
        /**
         * 环信注册
         */
        LoveNoteApiClient
                .getLoveNoteApiClient()
                .postHuanXin(info.getUserId(), new BaseBody(), new Callback<BaseRequest>() {

                    @Override
                    public void success(BaseRequest request, Response response) {

                        hxLogin(info, context);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }

                });
    }
}
