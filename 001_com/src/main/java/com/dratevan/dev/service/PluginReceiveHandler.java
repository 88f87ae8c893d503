/*
 * Background Service that relays plugin data between EventBus and Easemob command messages. When
 * created it registers as a message handler with HXMessageHelper and with EventBus, then resolves
 * the conversation with the partner stored in PrefereInfo. An incoming command with action
 * "plugin" and status 800 becomes a MainToPluginEvent on EventBus, and a PluginToMainEvent from
 * EventBus goes out as such a command to the conversation's user. Both directions rely on the
 * shared conversation field, which is set at creation or from the first command's sender; sending
 * does nothing while it is null.
 */
package com.dratevan.dev.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.dratevan.dev.im.HXMessageHelper;
import com.dratevan.dev.im.HXMessageReceiveHandler;
import com.dratevan.dev.ui.dating.DatingBody;
import com.dratevan.dev.ui.dating.DatingCenter;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.ryg.dynamicload.event.BaseEvent;
import com.ryg.dynamicload.event.MainToPluginEvent;
import com.ryg.dynamicload.event.PluginToMainEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PluginReceiveHandler extends Service implements HXMessageReceiveHandler {
    public static final String ACTION = "com.dratevan.dev.service.pluginreceivehandler";
    private String userName;

    private EMConversation conversation;
    private List<DatingBody> datings = new ArrayList<DatingBody>();
    /**
     * Bound to the main looper, so runnables posted from send callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The same action tag and status value are written by sendAppointCmd and required by
     * onCMDMessageReceived and dispatchAppointCMD.
     */
    public static final String CMD_PLUGIN = "plugin";
    public static final int APPOINT_PLUGIN = 800;

    public PluginReceiveHandler() {
        datings = new ArrayList<>();
    }

    @Override
    public IBinder onBind(Intent intent) {
        MyLog.e("PluginReceiveHandler 开始绑定");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.e("PluginReceiveHandler 初始化");
        HXMessageHelper.getMessageHelper().addMessageHandler(this);
        EventBus.getDefault().register(this);
        initAppointment(this);
    }

    /**
     * Works only when PrefereInfo holds a partner, whose id as a decimal string names the
     * conversation, e.g. 42 gives "42". Without a partner the conversation stays null until a
     * command arrives.
     */
    public void initAppointment(Context context) {
        if (PrefereInfo.getInstance().getOther() != null) {
            int otherId = PrefereInfo.getInstance().getOther().getId();
            datings = new ArrayList<DatingBody>();
            userName = otherId + "";
            initConversation();
        }
    }

    private void initConversation() {
        // Any exception is printed and dropped, leaving the conversation as it was.
        try {
            conversation = EMChatManager.getInstance()
                    .getConversation(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Read, delivery and ordinary receive events are ignored; only command messages matter here.
     */
    @Override
    public void onMessageRead(EMMessage message) {

    }

    @Override
    public void onMessageDelivered(EMMessage message) {
    }

    @Override
    public void onMessageReceived(EMMessage message) {
    }

    @Override
    public void onCMDMessageReceived(EMMessage message) {
        // Once set, the conversation is kept, so a command from another sender does not replace
        // it.
        if (conversation == null) {
            conversation = EMChatManager.getInstance().getConversation(
                    message.getFrom());
        }
        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        String action = cmdMsgBody.action;
        if (CMD_PLUGIN.equals(action)) {
            dispatchAppointCMD(message);
        }
    }

    private void dispatchAppointCMD(EMMessage message) {
        if (conversation != null) {
            // A missing status reads as 0 and is dropped. For 800 the plugin type defaults to 0,
            // and a failing "content" lookup is printed with no event posted.
            int status = message.getIntAttribute("status", 0);
            if (APPOINT_PLUGIN == status) {
                try {
                    int pluginType = message.getIntAttribute("plugintype", 0);
                    String content = message.getStringAttribute("content");
                    EventBus.getDefault().post(new MainToPluginEvent(pluginType, content));
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each BaseEvent. Each one is logged,
     * and only a PluginToMainEvent is forwarded as a status-800 command with its plugin type and
     * content.
     */
    public void onEventMainThread(BaseEvent event) {
        MyLog.e("hahahha");
        if (event instanceof PluginToMainEvent) {
            MyLog.e("----->" + ((PluginToMainEvent) event).getContent());
            sendAppointCmd(APPOINT_PLUGIN, ((PluginToMainEvent) event).getPluginType(), ((PluginToMainEvent) event).getContent(), new DatingCenter.DatingSendCMDCallBack() {
                @Override
                public void onResult(int result) {

                }
            });
        }
    }


    public void sendAppointCmd(final int cmd, final int type, String content, DatingCenter.DatingSendCMDCallBack datingSendCMDCallBack) {
        if (conversation == null) {
            return;
        }
        // The CMD message goes to the conversation's user name with action "plugin"; its
        // plugintype, content and status attributes use the keys dispatchAppointCMD reads.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setReceipt(conversation.getUserName());
        CmdMessageBody cmdMessageBody = new CmdMessageBody(CMD_PLUGIN);
        message.addBody(cmdMessageBody);
        message.setAttribute("plugintype", type);
        message.setAttribute("content", content);
        message.setAttribute("status", cmd);
        HXMessageHelper.getMessageHelper().sendMessageImpl(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


}
