/*
 * Routes Rong IM traffic for the chat through one shared instance that holds three callbacks: one
 * for incoming messages, one for connection status and one for the outcome of sends. Incoming
 * command messages carry JSON in their ext field. Gson parses it into a status update, which
 * RongHelper.updateDB writes to local storage and EventBus announces. Content messages are saved
 * as a new MessageType row, counted as unread, shown as a notification and then announced as a
 * RongMsgEvent. Outgoing messages go through attach and then success or error: onAttached stores
 * the row, and the later callback finds it again by its hash and moves its send status from
 * sending to sent or failed. A dropped connection triggers a reconnect, with a fresh login as the
 * fallback.
 */
package com.dratevan.dev.rongcould;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.event.GuessEvent;
import com.dratevan.dev.event.HttpEvent;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.event.RongMsgEvent;
import com.dratevan.dev.event.SendMsgStateEvent;
import com.dratevan.dev.event.TypingEvent;
import com.dratevan.dev.event.UnReadMsgEvent;
import com.dratevan.dev.net.modular.UserModular;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDHasReadType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDTypingType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage;
import com.dratevan.dev.rongcould.MessageType.LNCommandMessage;
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage;
import com.dratevan.dev.rongcould.MessageType.LNShareMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.ui.game.GameCenter;
import com.dratevan.dev.ui.game.GuessOperationUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.NotificationHelper;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no data of its own beyond the listener fields; message rows and game state are held
 * through RongHelper, GameCenter, OtherHelper and the preferences.
 */
public class RongListener {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static RongListener single;

    private RongListener() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RongListener getInstance() {
        if (single == null) {
            single = new RongListener();
        }
        return single;
    }

    /**
     * Handles every received message: LNCommandMessage instances are dispatched by their action
     * string, other LNBaseMessage instances are stored and announced, and content of any other
     * class falls through both branches and is only logged.
     */
    RongIMClient.OnReceiveMessageListener receiveMessageListener = new RongIMClient.OnReceiveMessageListener() {

        @Override
        public boolean onReceived(Message message, int i) {
            MessageContent messageContent = message.getContent();
            MyLog.e("=======onReceived============" + messageContent.toString());
            // Commands change earlier messages rather than adding new ones; each carries the
            // target message's hash in its JSON ext, and actions not matched below are ignored.
            if (messageContent instanceof LNCommandMessage) {
                LNCommandMessage commandMessage = (LNCommandMessage) messageContent;
                if ("HasRead".equals(commandMessage.getAction())) {
                    MyLog.e("---" + commandMessage.getExt());
                    // Gson maps the ext JSON onto CMDHasReadType; the hash and read time are
                    // copied into final locals so the timer task can capture them.
                    CMDHasReadType cmdType = new Gson().fromJson(commandMessage.getExt(), CMDHasReadType.class);
                    MyLog.e("=======接收Readcmd消息============");
                    MyLog.e("hashValue=======" + cmdType.getHashValue() + "=");
                    MyLog.e("readTime=======" + cmdType.getRead_time() + "=");
                    MyLog.e("=============================");
                    final String hashValue = cmdType.getHashValue();
                    final long readTime = cmdType.getRead_time();
                    // A new Timer per receipt runs the task once after 1000 ms; the task cancels
                    // its own timer first, so the timer's background thread ends after that single
                    // run.
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            MyLog.e("hashValue-----------" + hashValue);
                            MyLog.e("readTime-----------" + readTime);
                            // If no stored message has this hash, the receipt is dropped;
                            // otherwise updateDB gets code 2 with the read time as a decimal
                            // string, e.g. 1500000000000 becomes "1500000000000", and the chat is
                            // told to refresh that one message.
                            MessageType messageType = RongHelper.findMessageByHashId(hashValue);
                            if (messageType != null) {
                                RongHelper.updateDB(messageType, 2, Long.toString(readTime));
                                EventBus.getDefault().post(new RefreshMessageEvent(hashValue));
                            }
                        }
                    };
                    timer.schedule(timerTask, 1000);
                } else if ("GuessMessage".equals(commandMessage.getAction())) {
                    // Reply to a game invite: the stored invite's row is updated and the user
                    // notified only when a row with this hash exists.
                    CMDGuessType guessType = new Gson().fromJson(commandMessage.getExt(), CMDGuessType.class);
                    MessageType me = RongHelper.findMessageByHashId(guessType.getHashValue());
                    if (me != null) {
                        // The notification title is the partner's nickname plus a colon, e.g.
                        // nickname K gives "K:"; an empty nickname falls back to 他: when
                        // otherGender is 1 and to 她: for any other value.
                        String nickname = App.getInstance().getPreferences().otherNickname();
                        String str1 = nickname + ":";
                        if (StringUtil.isEmpty(nickname)){
                            if (App.getInstance().getPreferences().otherGender() == 1){
                                str1 = "他" + ":";
                            }else{
                                str1 = "她" + ":";
                            }
                        }
                        // Status 2 and 3 pick the accepted and rejected notification texts; any
                        // other status shows nothing but is still written with code 4 and posted.
                        if (guessType.getStatus() == 2) {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "接受了游戏邀请", str1);
                        } else if (guessType.getStatus() == 3) {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "拒绝了游戏邀请", str1);
                        }
                        RongHelper.updateDB(me, 4, String.valueOf(guessType.getStatus()));
                        // The parsed object is serialized back to JSON, so GuessEvent carries the
                        // action name plus a plain string payload.
                        EventBus.getDefault().post(new GuessEvent(commandMessage.getAction(), new Gson().toJson(guessType)));
                    }
                    //刷表
                    LNGuessMessage so = GameCenter.getInstance().getLNGuessMessage(guessType.getHashValue());
                    // Runs whether or not the row lookup above succeeded; the game body held by
                    // GameCenter gets the reply's status whenever GameCenter returns one for this
                    // hash.
                    if (so != null) {
                        GameCenter.getInstance().updateGameBodySP(guessType.getStatus(), so);
                    }
                } else if ("DistanceMessage".equals(commandMessage.getAction())) {
                    // Reply to a location request: follows the game reply with code 5, but posts
                    // RefreshMessageEvent instead of GuessEvent and touches no GameCenter state.
                    CMDDistanceType distanceType = new Gson().fromJson(commandMessage.getExt(), CMDDistanceType.class);
                    MessageType me = RongHelper.findMessageByHashId(distanceType.getHashValue());
                    if (me != null) {
                        String nickname = App.getInstance().getPreferences().otherNickname();
                        String str1 = nickname + ":";
                        if (StringUtil.isEmpty(nickname)){
                            if (App.getInstance().getPreferences().otherGender() == 1){
                                str1 = "他" + ":";
                            }else{
                                str1 = "她" + ":";
                            }
                        }
                        if (distanceType.getStatus() == 2) {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "接受了位置申请", str1);
                        } else if (distanceType.getStatus() == 3) {
                            NotificationHelper.showHxMsgNotification(App.getInstance(), "拒绝了位置申请", str1);
                        }
                        RongHelper.updateDB(me, 5, String.valueOf(distanceType.getStatus()));
                        EventBus.getDefault().post(new RefreshMessageEvent(distanceType.getHashValue()));
                    }
                } else if ("GuessOperation".equals(commandMessage.getAction())) {
                    // Game moves and game data are not stored here; they are parsed and
                    // reserialized only to be forwarded on EventBus under their action name.
                    CMDGuessOperationType guessOperationType = new Gson().fromJson(commandMessage.getExt(), CMDGuessOperationType.class);
                    EventBus.getDefault().post(new GuessEvent(commandMessage.getAction(), new Gson().toJson(guessOperationType)));
                } else if ("GuessData".equals(commandMessage.getAction())) {
                    CMDGuessData guessType = new Gson().fromJson(commandMessage.getExt(), CMDGuessData.class);
                    EventBus.getDefault().post(new GuessEvent(commandMessage.getAction(), new Gson().toJson(guessType)));
                } else if ("DatingMessage".equals(commandMessage.getAction())) {
                    MyLog.e("---" + commandMessage.getExt());
                    // Reply to a dating invite: the stored row gets code 3 with the status and is
                    // refreshed in the chat.
                    CMDDatingMsgType cmdType = new Gson().fromJson(commandMessage.getExt(), CMDDatingMsgType.class);
                    MyLog.e("=======接收cmdDatingMsgType消息============");
                    MyLog.e("hashValue=======" + cmdType.getHashValue() + "=");
                    MyLog.e("getStatus=======" + cmdType.getStatus() + "=");
                    MyLog.e("=============================");
                    MessageType me = RongHelper.findMessageByHashId(cmdType.getHashValue());
                    if (me != null) {
                        RongHelper.updateDB(me, 3, String.valueOf(cmdType.getStatus()));
                        EventBus.getDefault().post(new RefreshMessageEvent(cmdType.getHashValue()));
                    }

                    // Independently of the row lookup, the dating body held by OtherHelper for
                    // this hash, if any, is updated with the reply's status.
                    LNDatingMessage so = OtherHelper.getInstance().getDatingBody(cmdType.getHashValue());//判断取出的状态
                    if (so != null) {
                        OtherHelper.getInstance().updateAppointmentBodySP(cmdType.getStatus(), so);
                    }
                } else if ("Typing".equals(commandMessage.getAction())) {
                    // Only the typing type value is forwarded; nothing is stored.
                    CMDTypingType guessType = new Gson().fromJson(commandMessage.getExt(), CMDTypingType.class);
                    EventBus.getDefault().post(new TypingEvent(guessType.getType()));
                }
            } else if (messageContent instanceof LNBaseMessage) {
                // Content message: the hash is refreshed before conversion, the same order
                // onAttached uses for outgoing messages.
                LNBaseMessage baseMessage = (LNBaseMessage) messageContent;
                baseMessage.refreshHashValue();
                // 转为MessageType类型 并存入数据库
                MessageType messageType = LNMessage.convertToMessageType(message);
                // The saved row is reused below by the guess and distance branches and for the
                // final RongMsgEvent.
                RongHelper.saveMessage(messageType);
                // 发出一个提示消息接受了一条新消息通知
                EventBus.getDefault().post(new UnReadMsgEvent(PrefereInfo.chatMsgNotify.getValue() + 1, false));
                String nickname = App.getInstance().getPreferences().otherNickname();
                String str = nickname + ":";
                if (StringUtil.isEmpty(nickname)){
                    if (App.getInstance().getPreferences().otherGender() == 1){
                        str = "他" + ":";
                    }else{
                        str = "她" + ":";
                    }
                }
                // Persists the incremented counter, computed from the same pre-increment read as
                // the event above.
                PrefereInfo.chatMsgNotify.setValue(PrefereInfo.chatMsgNotify.getValue() + 1);
                if (messageContent instanceof LNTextMessage) {
                    LNTextMessage textMessage = (LNTextMessage) messageContent;
                    UserModular.UserSettingInfo set = App.getInstance().getPreferences().getUserSettings();
                    // The message text appears in the notification only when settings exist and
                    // getChat_info() is 1; otherwise a generic text is shown.
                    if (set != null && set.getTaNotify().getChat_info() == 1) {
                        NotificationHelper.showHxMsgNotification(App.getInstance(), textMessage.getContent(), str);
                    } else {
                        NotificationHelper.showHxMsgNotification(App.getInstance(), "一条消息", str);
                    }
                    // After notifying, the text and its salt go to GameCenter.guessResult, so
                    // every incoming text is also checked as a possible answer in a guess game.
                    MyLog.e("Ta:" + textMessage.getContent());
                    //判断猜中了么？
                    GameCenter.getInstance().guessResult(textMessage.getContent(), textMessage.getSalt());
                } else if (messageContent instanceof LNExpressionMessage) {
                    LNExpressionMessage expressionMessage = (LNExpressionMessage) messageContent;
                    // Large expressions only raise a notification and are logged; nothing else is
                    // done with them here.
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个大表情", str);
                    MyLog.e("发送了一条大表情");
                    MyLog.e("-----" + expressionMessage.getName());
                    MyLog.e("-----" + expressionMessage.getPackageName());
                    MyLog.e("-----" + expressionMessage.getUrl());
                } else if (messageContent instanceof LNDatingMessage) {
                    LNDatingMessage cm = (LNDatingMessage) messageContent;
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一次约会邀请", str);

                    MyLog.e("发起了一次约会");
                    MyLog.e("-----" + cm.getContent());
                    MyLog.e("-----" + cm.getGuide());
                    MyLog.e("-----" + cm.getTheme());
                    Log.v("gameStr dating", "" + cm.getLNHashValue());
                    // A new dating invite is stored in OtherHelper with status 1, the same call
                    // that a later DatingMessage command makes with the reply's status.
                    OtherHelper.getInstance().updateAppointmentBodySP(1, cm);
                } else if (messageContent instanceof LNGuessMessage) {
                    // The guess invite is rebuilt from the saved row's JSON content instead of
                    // being cast from messageContent.
                    LNGuessMessage cm = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一次游戏邀请", str);
                    MyLog.e("发起了一次游戏邀请");
                    // If GameCenter reports a game already in progress, cancelHasGameAlert runs
                    // before the new invite is stored with status 1.
                    if (GameCenter.getInstance().hasGameHere()) {
                        GuessOperationUtil.cancelHasGameAlert();
                    }
                    Log.v("gameStr guess", "" + cm.getLNHashValue());
                    GameCenter.getInstance().updateGameBodySP(1, cm);
                } else if (messageContent instanceof LNDistanceMessage) {
                    // A location request from the partner notifies the user and then calls
                    // cancelDistanceInvites with the incoming message's hash id.
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "想知道你在哪里", str);
                    //cancel my invite
                    OtherHelper.getInstance().cancelDistanceInvites(messageType.getLn_hash_id());
                } else if (messageContent instanceof LNAudioMessage) {
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一段语音", str);
                    LNAudioMessage cm = (LNAudioMessage) messageContent;
                    String targetUrl = cm.getUrl();
                    // Audio goes to AudioPath plus the message hash plus .amr, e.g. hash h1 gives
                    // AudioPath + "h1.amr", so each message has its own file name.
                    String fileName = GlobalInfo.AudioPath + cm.getLNHashValue() + ".amr";
                    HttpUtils mHttpUtils = new HttpUtils();
                    // HttpUtils starts the download asynchronously, so the listener carries on
                    // without waiting for the file.
                    mHttpUtils.download(targetUrl, fileName, false,//是否支持断点续传
                            false, //服务器返回文件名，替换本地同名文件
                            new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> response) {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                }
                            }
                    );
                    MyLog.e("发送了一条语音消息");
                    MyLog.e("-----" + cm.getContent());
                    MyLog.e("-----" + cm.getUrl());
                } else if (messageContent instanceof LNImageMessage) {
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一张图片", str);
                    LNImageMessage cm = (LNImageMessage) messageContent;
                    MyLog.e("发送了一张图片");
                    MyLog.e("-----" + cm.getThumbnail());
                    MyLog.e("-----" + cm.getUrl());
                    MyLog.e("-----" + cm.getHeight());
                    MyLog.e("-----" + cm.getWidth());


                    String targetUrl = cm.getUrl();
                    // Images follow the same pattern as audio, using imagePath and a .jpg suffix.
                    String fileName = GlobalInfo.imagePath + cm.getLNHashValue() + ".jpg";
                    HttpUtils mHttpUtils = new HttpUtils();
                    mHttpUtils.download(targetUrl, fileName, false,//是否支持断点续传
                            false, //服务器返回文件名，替换本地同名文件
                            new RequestCallBack<File>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> response) {
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                }
                            }
                    );
                } else if (messageContent instanceof LNVideoMessage) {
                    // Video, location and share messages get a notification and logging only; no
                    // file is fetched for them here.
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个视频", str);
                    LNVideoMessage videoMessage = (LNVideoMessage) messageContent;
                    MyLog.e("发送了一个视频");
                    MyLog.e("-----" + videoMessage.getLength());
                    MyLog.e("-----" + videoMessage.getUrl());
                    MyLog.e("-----" + videoMessage.getHeight());
                    MyLog.e("-----" + videoMessage.getWidth());
                } else if (messageContent instanceof LNLocationMessage) {
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个位置", str);
                    LNLocationMessage locationMessage = (LNLocationMessage) messageContent;
                    MyLog.e("发送了一个位置消息");
                    MyLog.e("-----" + locationMessage.getCoord());
                    MyLog.e("-----" + locationMessage.getPlace());
                    MyLog.e("-----" + locationMessage.getThumbnail());
                } else if (messageContent instanceof LNShareMessage) {
                    NotificationHelper.showHxMsgNotification(App.getInstance(), "一个分享 ", str);
                    LNShareMessage shareMessage = (LNShareMessage) messageContent;
                    MyLog.e("发送了一个分享消息");
                    MyLog.e("-----" + shareMessage.getDesc());
                    MyLog.e("-----" + shareMessage.getUrl());
                    MyLog.e("-----" + shareMessage.getExtra());
                    MyLog.e("-----" + shareMessage.getIcon());
                    MyLog.e("-----" + shareMessage.getSource());
                    MyLog.e("-----" + shareMessage.getTitle());
                } else {
                    // An LNBaseMessage subclass not listed above is still saved, counted and
                    // announced, with an error log and no notification.
                    MyLog.e("错误");
                }
                // Posted for every content message, the unmatched case included, after all
                // type-specific work is done.
                EventBus.getDefault().post(new RongMsgEvent(RongHelper.convertMessageTypeToLNMessage(messageType)));
            }

            // Returns false for every message, command or content alike.
            return false;
        }
    };

    /**
     * Reacts to connection changes; only DISCONNECTED and KICKED_OFFLINE_BY_OTHER_CLIENT lead to
     * any action, and the other states are ignored.
     */
    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

            if (connectionStatus == ConnectionStatus.CONNECTED) {
            } else if (connectionStatus == ConnectionStatus.CONNECTING) {

            } else if (connectionStatus == ConnectionStatus.DISCONNECTED) {
                // 重新连接
                if (RongHelper.getInstance() == null || RongHelper.getInstance().mRongIMClient == null) {
                    // Without a helper or a client there is nothing to reconnect, so the drop is
                    // left as it is.
                    return;
                }
                // Reconnects with the existing session; a successful reconnect needs no further
                // handling.
                RongHelper.getInstance().mRongIMClient.reconnect(new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        PrefereInfo.getInstance();
                        // A rejected token is cleared to an empty string before login(1) is
                        // called.
                        PrefereInfo.rongToken.setValue("");
                        RongHelper.getInstance().login(1);
                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Any other reconnect error goes straight to login(1) without clearing the
                        // stored token.
                        RongHelper.getInstance().login(1);
                    }
                });

            } else if (connectionStatus == ConnectionStatus.NETWORK_UNAVAILABLE) {

            } else if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                // Being signed in on another device is reported to the UI as an HttpEvent with
                // code 1 and a message asking the user to authenticate again.
                EventBus.getDefault().post(new HttpEvent(1, "您的账号已经在其他设备上登录,请重新认证,喵~"));
            }
        }
    };

    /**
     * Outcome callbacks for sends: onAttached stores the row, then onSuccess or onError updates
     * it, and each finds the row by the message hash. The casts to LNBaseMessage require that
     * sends using this callback carry that content type.
     */
    IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
            MessageContent messageContent = message.getContent();
            LNBaseMessage baseMessage = (LNBaseMessage) messageContent;
            // The hash is refreshed before conversion, and onSuccess and onError refresh it again
            // before their lookups, so all three read the hash at the same step.
            baseMessage.refreshHashValue();
            // 转为MessageType类型 并存入数据库
            MessageType messageType = LNMessage.convertToMessageType(message);
            RongHelper.saveMessage(messageType);
        }

        @Override
        public void onSuccess(Message message) {
            MyLog.e("Result" + "发送成功" + message.getMessageId());
            final Message mMSG = message;
            // The update runs 500 ms later on the Looper of the calling thread, because new
            // Handler() binds to that thread; a thread without a Looper makes the constructor
            // throw.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        // Analytics come first, then the row update; sendEvent2Umeng records an
                        // event only if the SDK message reports SENT.
                        public void run() {
                            //发送 MobclickAgent
                            sendEvent2Umeng(mMSG);
                            LNBaseMessage baseMessage = (LNBaseMessage) mMSG.getContent();
                            baseMessage.refreshHashValue();
                            // 从数据库取出消息并更新发送状态
                            MessageType messageType = RongHelper.findMessageByHashId(baseMessage.getLNHashValue());
                            if(messageType != null) {
                                // Only a row still marked SENDING is moved to SENT; a row that is
                                // already SENT or FAILED keeps its status, but the event below is
                                // posted either way.
                                if (messageType.getSend_status() == Message.SentStatus.SENDING.getValue()) {
                                    messageType.setSend_status(Message.SentStatus.SENT.getValue());
                                    RongHelper.saveMessage(messageType);
                                }
                                LNMessage myMessage = RongHelper.convertMessageTypeToLNMessage(messageType);
                                // Success is signalled with code 100 and a progress value of 0.0,
                                // carrying the row converted back to an LNMessage.
                                EventBus.getDefault().post(new SendMsgStateEvent(messageType.getLn_hash_id(), 100, (float) 0.0, myMessage));
                            }
                        }
                    },
                    500);

        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            MessageContent messageContent = message.getContent();
            LNBaseMessage baseMessage = (LNBaseMessage) messageContent;
            baseMessage.refreshHashValue();
            // 从数据库取出消息并更新发送状态
            MessageType messageType = RongHelper.findMessageByHashId(baseMessage.getLNHashValue());
            if(messageType != null) {
                // Mirrors onSuccess without the delay: a SENDING row becomes FAILED, and the event
                // uses code 300.
                if (messageType.getSend_status() == Message.SentStatus.SENDING.getValue()) {
                    messageType.setSend_status(Message.SentStatus.FAILED.getValue());
                    RongHelper.saveMessage(messageType);
                }
                LNMessage myMessage = RongHelper.convertMessageTypeToLNMessage(messageType);
                EventBus.getDefault().post(new SendMsgStateEvent(messageType.getLn_hash_id(), 300, (float) 0.0, myMessage));
            }
            MyLog.e("Result" + "发送失败:" + e);
            // The failure is recorded in analytics as 4_chat_send with success=no, whether or not
            // a stored row was found.
            HashMap<String,String> map1 = new HashMap<>();
            map1.put("success","no");
            MobclickAgent.onEvent(App.getInstance(),"4_chat_send",map1);
        }
    };

    /**
     * Every method is empty, so a send made with this callback changes no stored row and posts no
     * event.
     */
    public IRongCallback.ISendMessageCallback dummySendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {
        }
        @Override
        public void onSuccess(Message message) {
        }
        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
        }
    };


    /**
     * Records one 6_chat_click_send event labelled by content type, and only when the message
     * status is SENT; types not listed, such as location, share or command messages, record
     * nothing.
     */
    private void sendEvent2Umeng(Message message){
        MessageContent messageContent = message.getContent();
        if (message.getSentStatus() == Message.SentStatus.SENT) {
            HashMap<String, String> map = new HashMap<>();
            // The map holds 男 when userGender is 1 and 女 for any other value.
            if (App.getInstance().getPreferences().userGender() == 1) {
                map.put("sex", "男");
            } else {
                map.put("sex", "女");
            }
            map.put("success", "成功");
            if (messageContent instanceof LNImageMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "图片");
            } else if (messageContent instanceof LNTextMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "文字");
            } else if (messageContent instanceof LNDatingMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "约会");
            } else if (messageContent instanceof LNGuessMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "你画我猜");
            } else if (messageContent instanceof LNDistanceMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "发送距离");
            } else if (messageContent instanceof LNExpressionMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "大表情");
            } else if (messageContent instanceof LNAudioMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "语音");
            } else if (messageContent instanceof LNVideoMessage) {
                MobclickAgent.onEvent(App.getInstance(), "6_chat_click_send", "视频");
            }
        }
    }
}
