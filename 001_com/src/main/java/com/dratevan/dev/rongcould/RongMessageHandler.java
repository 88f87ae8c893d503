/*
 * Handles incoming RongIMClient messages through receiveListener, which RongConnectionManager
 * registers with the SDK. Command messages are matched by action and their JSON ext is parsed with
 * Gson. The result either updates a stored message found by hash through RongMessageHelper, feeds
 * the guess or cinema managers, or is posted as an EventBus event. Other LNBaseMessage content is
 * converted, saved, usually announced with a system notification titled from otherNickname(), and
 * posted as a received MessageEvent; two system actions are handled separately and are never
 * stored. trackMessageSent records an analytics event for sent messages.
 */
package com.dratevan.dev.rongcould;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.event.ChallengeDateEvent;
import com.dratevan.dev.event.ChallengeNotifyEvent2;
import com.dratevan.dev.event.ChatRefreshEvent2;
import com.dratevan.dev.event.CommandEvent;
import com.dratevan.dev.event.DraftEvent;
import com.dratevan.dev.event.GuessEvent;
import com.dratevan.dev.event.MessageEvent;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.event.TypingEvent;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatACKType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaHeartBeatType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDHasReadType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDTypingType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.MessageType.LNCommandMessage;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage;
import com.dratevan.dev.rongcould.MessageType.LNShareMessage;
import com.dratevan.dev.rongcould.MessageType.LNSystemMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.ui.film.CinemaHeartBeatManager;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util.StringUtil;

import timber.log.Timber;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RongMessageHandler {
    private static RongMessageHandler instance;

    private RongMessageHandler() {
    }

    /**
     * Lazily creates the single handler. RongConnectionManager's constructor calls this to reach
     * receiveListener, so the listener belongs to that one instance.
     */
    public static RongMessageHandler getInstance() {
        if (instance == null) {
            instance = new RongMessageHandler();
        }
        return instance;
    }

    /**
     * Returns false on every path, including the early returns for challenge_notify and
     * bind_notify. Content that is neither an LNCommandMessage nor an LNBaseMessage gets only the
     * log lines.
     */
    RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            Timber.d("RongIMClient.OnReceiveMessageListener onReceived() called");
            MessageContent content = message.getContent();
            MyLog.e("=======onReceived============"+content.toString());
            // Each branch compares the action string exactly; an action that is not listed falls
            // through and nothing else happens.
            if (content instanceof LNCommandMessage) {
                //接收到消息对象
                if ("HasRead".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    MyLog.e("---" + msg.getExt());
                    // Gson maps ext onto CMDHasReadType, and only its hash value and read time are
                    // used below.
                    CMDHasReadType cmdHasReadType = new Gson().fromJson(msg.getExt(), CMDHasReadType.class);
                    MyLog.e("=======接收Readcmd消息============");
                    MyLog.e("hashValue=======" + cmdHasReadType.getHashValue() + "=");
                    MyLog.e("readTime=======" + cmdHasReadType.getRead_time() + "=");
                    MyLog.e("=============================");

                    final String hashValue = cmdHasReadType.getHashValue();
                    final long readTime = cmdHasReadType.getRead_time();
                    // The update runs one second later on the Timer's own thread, so
                    // RefreshMessageEvent is posted from that thread. The task cancels its Timer
                    // first, so the thread ends after this single run.
                    final Timer timerTask = new Timer();
                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timerTask.cancel();
                            MyLog.e("hashValue-----------" + hashValue);
                            MyLog.e("readTime-----------" + readTime);
                            MessageType findMessage = RongMessageHelper.findMessageByHash(hashValue);
                            if (findMessage != null) {
                                // Field 2 of the stored message receives the read time as decimal
                                // text; for example, a read_time of 1500 is stored as "1500".
                                // Nothing happens if no stored message has the hash.
                                RongMessageHelper.updateMessageField(findMessage, 2, Long.toString(readTime));
                                EventBus.getDefault().post(new RefreshMessageEvent(hashValue));
                            }
                        }
                    };
                    timerTask.schedule(task, 1000L);
                } else if ("GuessMessage".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDGuessType cmdGuessType = new Gson().fromJson(msg.getExt(), CMDGuessType.class);
                    MessageType findMessageByHash = RongMessageHelper.findMessageByHash(cmdGuessType.getHashValue());
                    if (findMessageByHash != null) {
                        // The title is the nickname plus a colon. When the nickname is empty, a
                        // pronoun chosen by otherGender() is used instead. The distance branch and
                        // ordinary messages follow the same rule.
                        String finalTitle = App.getInstance().getPreferences().otherNickname() + ":";
                        if(StringUtil.isEmpty(App.getInstance().getPreferences().otherNickname())){
                            if (App.getInstance().getPreferences().otherGender() == 1) {
                                finalTitle = "他" + ":";
                            } else {
                                finalTitle = "她" + ":";
                            }
                        }
                        // Status 2 and status 3 each show their own notification text; any other
                        // status updates the message without notifying.
                        if(cmdGuessType.getStatus() == 2){
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "接受了游戏邀请", finalTitle);
                        }else if(cmdGuessType.getStatus() == 3){
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "拒绝了游戏邀请", finalTitle);
                        }
                        // Field 4 receives the new status, and then a GuessEvent carries the
                        // action and the re-serialized command to listeners.
                        RongMessageHelper.updateMessageField(findMessageByHash, 4, String.valueOf(cmdGuessType.getStatus()));
                        EventBus.getDefault().post(new GuessEvent(msg.getAction(), new Gson().toJson(cmdGuessType)));

                    }
                    // GuessManager keeps its own copy of the invitation, so it is updated even
                    // when no stored message matched the hash.
                    LNGuessMessage lnGuessMessage = GuessManager.getInstance().findMessage(cmdGuessType.getHashValue());
                    if(lnGuessMessage != null){
                        GuessManager.getInstance().updateMessage(cmdGuessType.getStatus(),lnGuessMessage);
                    }
                } else if ("DistanceMessage".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDDistanceType cmdDistanceType = new Gson().fromJson(msg.getExt(), CMDDistanceType.class);
                    MessageType findMessageByHash = RongMessageHelper.findMessageByHash(cmdDistanceType.getHashValue());
                    if (findMessageByHash != null) {
                        String finalTitle = App.getInstance().getPreferences().otherNickname() + ":";
                        if(StringUtil.isEmpty(App.getInstance().getPreferences().otherNickname())){
                            if (App.getInstance().getPreferences().otherGender() == 1) {
                                finalTitle = "他" + ":";
                            } else {
                                finalTitle = "她" + ":";
                            }
                        }
                        if(cmdDistanceType.getStatus() == 2){
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "接受了位置申请", finalTitle);
                        }else if(cmdDistanceType.getStatus() == 3){
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "拒绝了位置申请", finalTitle);
                        }
                        // The distance status goes to field 5; unlike the guess branch, only a
                        // RefreshMessageEvent is posted.
                        RongMessageHelper.updateMessageField(findMessageByHash, 5, String.valueOf(cmdDistanceType.getStatus()));
                        EventBus.getDefault().post(new RefreshMessageEvent(cmdDistanceType.getHashValue()));
                    }
                } else if ("GuessOperation".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    // GuessOperation and GuessData are not stored. They are parsed and
                    // re-serialized into a GuessEvent, which drops any ext keys the Gson types do
                    // not declare.
                    CMDGuessOperationType cmdGuessOperationType = new Gson().fromJson(msg.getExt(), CMDGuessOperationType.class);
                    EventBus.getDefault().post(new GuessEvent(msg.getAction(), new Gson().toJson(cmdGuessOperationType)));
                } else if ("GuessData".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDGuessData cmdGuessData = new Gson().fromJson(msg.getExt(), CMDGuessData.class);
                    EventBus.getDefault().post(new GuessEvent(msg.getAction(), new Gson().toJson(cmdGuessData)));
                } else if ("CinemaHeartBeat".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDCinemaHeartBeatType cmdCinemaHeartBeatType = new Gson().fromJson(msg.getExt(), CMDCinemaHeartBeatType.class);
                    // Heartbeats and their acknowledgements go straight to CinemaHeartBeatManager
                    // without touching stored messages or EventBus.
                    CinemaHeartBeatManager.SINGLETON.onHeartBeatReceived(cmdCinemaHeartBeatType);
                } else if ("CinemaHeartBeatACK".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDCinemaHeartBeatACKType cmdCinemaHeartBeatACKType = new Gson().fromJson(msg.getExt(), CMDCinemaHeartBeatACKType.class);
                    CinemaHeartBeatManager.SINGLETON.onHeartBeatAckReceived(cmdCinemaHeartBeatACKType);
                } else if ("CinemaOpDrag".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpSyncRequest".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpSyncACK".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpHang".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpResume".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpExit".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpEnd".equals(((LNCommandMessage) content).getAction())
                        || "CinemaOpRejoin".equals(((LNCommandMessage) content).getAction())) {
                    // These cinema operations are forwarded whole as a CommandEvent, and their ext
                    // is not parsed here.
                    LNCommandMessage msg = (LNCommandMessage) content;
                    EventBus.getDefault().post(new CommandEvent(msg));
                } else if ("CinemaMessage".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    String extCinema = msg.getExt();
                    CMDCinemaMessageType cmdCinemaMessageType = new Gson().fromJson(extCinema, CMDCinemaMessageType.class);
                    MessageType findMessageByHash = RongMessageHelper.findMessageByHash(cmdCinemaMessageType.getHashValue());
                    // Both events are posted only when the stored cinema message is found. An
                    // unknown hash therefore produces no CommandEvent, unlike the operation
                    // actions above.
                    if (findMessageByHash != null) {
                        RongMessageHelper.updateMessageField(findMessageByHash, 6, String.valueOf(cmdCinemaMessageType.getStatus()));
                        // 通知刷新UI
                        EventBus.getDefault().post(new RefreshMessageEvent(cmdCinemaMessageType.getHashValue()));
                        EventBus.getDefault().post(new CommandEvent(msg));
                    }
                } else if ("DatingMessage".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    MyLog.e("---" + msg.getExt());
                    CMDDatingMsgType cmdDatingMsgType = new Gson().fromJson(msg.getExt(), CMDDatingMsgType.class);
                    MyLog.e("=======接收cmdDatingMsgType消息============");
                    MyLog.e("hashValue=======" + cmdDatingMsgType.getHashValue() + "=");
                    MyLog.e("getMeStatus=======" + cmdDatingMsgType.getStatus() + "=");
                    MyLog.e("=============================");
                    MessageType findMessage = RongMessageHelper.findMessageByHash(cmdDatingMsgType.getHashValue());
                    if (findMessage != null) {
                        // The dating status goes to field 3 of the stored message.
                        RongMessageHelper.updateMessageField(findMessage, 3, String.valueOf(cmdDatingMsgType.getStatus()));
                        EventBus.getDefault().post(new RefreshMessageEvent(cmdDatingMsgType.getHashValue()));
                    }
                } else if ("Typing".equals(((LNCommandMessage) content).getAction())) {
                    LNCommandMessage msg = (LNCommandMessage) content;
                    CMDTypingType cmdTypingType = new Gson().fromJson(msg.getExt(), CMDTypingType.class);
                    // Only the type from ext reaches TypingEvent; nothing is stored.
                    EventBus.getDefault().post(new TypingEvent(cmdTypingType.getType()));
                }
            } else if (content instanceof LNBaseMessage) {
                LNBaseMessage baseMessage = (LNBaseMessage) content;
                // The hash is refreshed on the content object before conversion; conversion
                // receives the same message object, so it sees the new value.
                baseMessage.refreshHashValue();
                MessageType messageType = LNMessage.Companion.convertToMessageType(message);

                // challenge_notify and bind_notify return here, so they are never saved, notified
                // or posted as a MessageEvent. Other system actions continue like ordinary
                // messages.
                if (baseMessage instanceof LNSystemMessage) {
                    LNSystemMessage systemMessage = (LNSystemMessage) baseMessage;
                    String action = systemMessage.getAction();

                    if (("challenge_notify".equals(action))) {
                        return handleChallengeNotify(systemMessage.getExt());
                    } else if (("bind_notify".equals(action))) {
                        return handleBindNotify();
                    }
                }
                // A received cinema message stops the RCSendHelper if it is running. A missing
                // user component leaves it alone, and any exception is only printed, so saving
                // still proceeds.
                if( content instanceof LNCinemaMessage){
                    try {
                        MainComponent mainComponent = App.getInstance().getUserComponent();
                        RCSendHelper rcSendHelper = null;
                        if (mainComponent != null) {
                            rcSendHelper = mainComponent.rongSendHelper();
                        }
                        if (rcSendHelper != null) {
                            if(rcSendHelper.isRunning()){
                                rcSendHelper.stop();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The message is saved and the chat refresh is posted before any notification is
                // shown.
                RongMessageHelper.saveMessage(messageType);
                EventBus.getDefault().post(new ChatRefreshEvent2());


                // EVENT 通知新消息
                String finalTitle = App.getInstance().getPreferences().otherNickname() + ":";
                if(StringUtil.isEmpty(App.getInstance().getPreferences().otherNickname())){
                    if (App.getInstance().getPreferences().otherGender() == 1) {
                        finalTitle = "他" + ":";
                    } else {
                        finalTitle = "她" + ":";
                    }
                }
                // 文字
                if(content instanceof LNTextMessage){
                    LNTextMessage textMessage = (LNTextMessage) content;
                    // The message text appears in the notification only when the chat_info setting
                    // is 1. Otherwise, or when no settings are stored, a fixed placeholder text is
                    // shown.
                    UserModular.UserSettingInfo setting = App.getInstance().getPreferences().getUserSettings();
                    if (setting != null && setting.getTaNotify().getChat_info() == 1) {
                        NotificationHelper.showHxMsgNotification(App.getInstance(),textMessage.getContent(),finalTitle);
                    }else{
                        NotificationHelper.showHxMsgNotification(App.getInstance(), "一条消息", finalTitle);
                    }
                    MyLog.e("Ta:" + textMessage.getContent());
                    // Every incoming text is passed here, with its salt, to GuessManager for
                    // answer checking; no condition guards this call.
                    GuessManager.getInstance().onAnswerCheck(textMessage.getContent(), textMessage.getSalt());
                }else if(content instanceof LNExpressionMessage){
                    LNExpressionMessage expressionMessage = (LNExpressionMessage) content;
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个大表情", finalTitle);
                    MyLog.e("发送了一条大表情");
                    MyLog.e("-----" + expressionMessage.getName());
                    MyLog.e("-----" + expressionMessage.getPackageName());
                    MyLog.e("-----" + expressionMessage.getUrl());

                }else if((content instanceof LNCinemaMessage)){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一起看", finalTitle);
                }else if(content instanceof LNDatingMessage){
                    LNDatingMessage datingMessage = (LNDatingMessage) content;
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一次约会邀请", finalTitle);
                    MyLog.e("发起了一次约会");
                    MyLog.e("-----" + datingMessage.getContent());
                    MyLog.e("-----" + datingMessage.getGuide());
                    MyLog.e("-----" + datingMessage.getTheme());
                }else if(content instanceof LNGuessMessage){
                    // The invitation is rebuilt from the converted record's JSON content rather
                    // than cast from content. If a game has already started, its round state is
                    // reset before GuessManager records the invitation with status 1.
                    LNGuessMessage guessMessage = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一次游戏邀请", finalTitle);
                    MyLog.e("发起了一次游戏邀请");
                    if (GuessManager.getInstance().guessStarted) {
                        GuessGameManager.getInstance().resetRoundState();
                    }
                    GuessManager.getInstance().updateMessage(1,guessMessage);
                }else if(content instanceof LNDistanceMessage){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "想知道你在哪里", finalTitle);
                }else if(content instanceof LNAudioMessage){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一段语音", finalTitle);
                    LNAudioMessage audioMessage = (LNAudioMessage) content;
                    MyLog.e("发送了一条语音消息");
                    MyLog.e("-----" + audioMessage.getContent());
                    MyLog.e("-----" + audioMessage.getUrl());
                }else if(content instanceof LNImageMessage){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一张图片", finalTitle);
                    LNImageMessage imageMessage = (LNImageMessage) content;
                    MyLog.e("发送了一张图片");
                    MyLog.e("-----" + imageMessage.getThumbnail());
                    MyLog.e("-----" + imageMessage.getUrl());
                    MyLog.e("-----" + imageMessage.getHeight());
                    MyLog.e("-----" + imageMessage.getWidth());
                }else if(content instanceof LNVideoMessage){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个视频", finalTitle);
                    LNVideoMessage videoMessage = (LNVideoMessage) content;
                    MyLog.e("发送了一个视频");
                    MyLog.e("-----" + videoMessage.getLength());
                    MyLog.e("-----" + videoMessage.getUrl());
                    MyLog.e("-----" + videoMessage.getHeight());
                    MyLog.e("-----" + videoMessage.getWidth());

                }else if(content instanceof LNLocationMessage){
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个位置", finalTitle);
                    LNLocationMessage locationMessage = (LNLocationMessage) content;
                    MyLog.e("发送了一个位置消息");
                    MyLog.e("-----" + locationMessage.getCoord());
                    MyLog.e("-----" + locationMessage.getPlace());
                    MyLog.e("-----" + locationMessage.getThumbnail());
                }else if(content instanceof LNShareMessage){
                    LNShareMessage shareMessage = (LNShareMessage) content;
                    // Share messages supply their own notification text instead of a fixed one.
                    NotificationHelper.showHxMsgNotification(App.getInstance(), shareMessage.getNotificationText(), finalTitle);
                    MyLog.e("发送了一个分享消息");
                    MyLog.e("-----" + shareMessage.getDesc());
                    MyLog.e("-----" + shareMessage.getUrl());
                    MyLog.e("-----" + shareMessage.getExtra());
                    MyLog.e("-----" + shareMessage.getIcon());
                    MyLog.e("-----" + shareMessage.getSource());
                    MyLog.e("-----" + shareMessage.getTitle());
                }else{
                    // Content that matches none of the types above gets no notification, but it
                    // has already been saved and is still posted below.
                    MyLog.e("错误");
                }

                // The received MessageEvent is posted last, after storage, the chat refresh and
                // the notification.
                MessageEvent messageEvent = new MessageEvent(RongMessageHelper.toLNMessage(messageType));
                messageEvent.setReceived(true);
                EventBus.getDefault().post(messageEvent);

            }
            return false;
        }

        // Acts only when ext is valid JSON whose date equals the text form of
        // DateUtils.getIntToday() and whose status is present; a missing date or status makes it
        // return false. Status 3 is stored and announced as 3, and any other status as 0, while
        // ChallengeNotifyEvent2 keeps the raw value. For example, today's date with status 1
        // stores 0, posts ChallengeDateEvent(date, 0) and posts ChallengeNotifyEvent2(date, 1).
        // Malformed JSON is printed and ignored.
        private boolean handleChallengeNotify(String extra) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String date = jsonObject.optString("date", "");
                int status = jsonObject.optInt("status", -10);

                boolean isToday = (DateUtils.getIntToday()+"").equals(date);

                if (!isToday || TextUtils.isEmpty(date) || status == -10) {
                    return false;
                }

                if (status == 3) {
                    LNSPUtils.updateChallengeNotifyDate2Status(date, status);
                    EventBus.getDefault().post(new ChallengeDateEvent(date, status));
                } else {
                    LNSPUtils.updateChallengeNotifyDate2Status(date, 0);
                    EventBus.getDefault().post(new ChallengeDateEvent(date, 0));
                }
                EventBus.getDefault().post(new ChallengeNotifyEvent2(date, status));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // Posts a DraftEvent and returns false, as every path in this listener does.
        private boolean handleBindNotify() {
            Timber.d("handleBindNotify() called");
            try {
                EventBus.getDefault().post(new DraftEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

    };

    public IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        }
    };

    /**
     * Records one 6_chat_click_send analytics event, labelled by content type, and only for
     * messages whose sent status is SENT. Content types not listed record nothing.
     */
    public void trackMessageSent(Message msg) {
        MessageContent content = msg.getContent();
        if (msg.getSentStatus() == Message.SentStatus.SENT) {

            HashMap<String, String> params = new HashMap<>();
            if (App.getInstance().getPreferences().userGender() == 1) {
                params.put("sex", "男");
            } else {
                params.put("sex", "女");
            }

            params.put("success", "成功");
            if (content instanceof LNImageMessage) {
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "图片");
            } else if (content instanceof LNTextMessage) {
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "文字");
            }else if(content instanceof LNDatingMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "约会");
            }else if(content instanceof LNGuessMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "你画我猜");
            }else if(content instanceof LNDistanceMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "发送距离");
            } else if(content instanceof LNExpressionMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "大表情");
            } else if(content instanceof LNAudioMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "语音");
            } else if(content instanceof LNVideoMessage){
                com.dratevan.dev.tracking.EventTracker.INSTANCE.onEvent("6_chat_click_send", "视频");
            }
        }
    }

}
