/*
 * Wraps the RongCloud IM client for a one-to-one chat with the partner id kept in preferences. It
 * connects with a stored or freshly requested token, sends the app's own message contents, and
 * keeps a local FinalDb message store keyed by a per-message hash. Send helpers post a
 * RongMsgEvent for local display before the network send, and command messages later rewrite
 * stored rows and post RefreshMessageEvent. The singleton instance, tied to one user id, holds the
 * database helper and connected client that the static senders and queries reach through
 * getInstance or self. After each successful connect it backfills missing hashes and migrates a
 * legacy per-user database.
 */
package com.dratevan.dev.rongcould;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dratevan.dev.App;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.TaskListener.TaskListener;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.event.RefreshPageEvent;
import com.dratevan.dev.event.RongMsgEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ShareTaType;
import com.dratevan.dev.persistence.type.ShowChatInfo;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.BaseCMDType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessData;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDHasReadType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDTypingType;
import com.dratevan.dev.rongcould.MessageType.CommandType.TextExtaType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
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
import com.dratevan.dev.rongcould.type.HXMessageType;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.rongcould.type.MessageType;
import com.dratevan.dev.rongcould.type.TokenType;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.adapter.ImFaceAdapter;
import com.dratevan.dev.ui.dating.AppointmentContent;
import com.dratevan.dev.ui.game.GameCenter;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are meant to be reached through getInstance, which keeps at most one in self. The
 * static send methods read self directly, so before login has run they take the not-connected
 * path. The static database methods call getInstance, which can create the instance on demand from
 * the stored user.
 */
public class RongHelper {

    /**
     * Per-user message store, built in the constructor. clearUp sets it to null together with
     * self, so later database calls get a fresh helper through getInstance.
     */
    private RCDBHelper dbHelper;
    /**
     * Identity key of the singleton: getInstance(String) replaces self whenever this differs from
     * the requested id.
     */
    private String userId;
    private static RongHelper self;
    /**
     * Push payload passed with every send in sendMessage. The Java value is itself a quoted string
     * that holds JSON, so its inner quotes are escaped twice.
     */
    private static final String PUSH_CONTENT = "\"{\\\"PushTypeChatMessage\\\": 9}\"";
    /**
     * Client handle returned by connect. sendMessage only sends when this is non-null and reports
     * CONNECTED; otherwise it reports an error and starts a reconnect.
     */
    public RongIMClient mRongIMClient;

    private static String mLastLoginId;//上一次登录的用户ID

    /**
     * Token-request budget for this instance. requestRongCloudToken decrements it on every call
     * and nothing in this class restores it, so one instance makes at most three token requests; a
     * new instance starts again at three.
     */
    private int  retryCount = 3;




    /**
     * The id must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise and no instance is created. The same string is kept as the
     * identity key, while the parsed int selects the message database.
     */
    public RongHelper(String userId) {
        this.userId = userId;
        this.dbHelper = new RCDBHelper(Integer.parseInt(userId));
    }

    /**
     * Returns the current singleton even if the preferences now hold another user. With no
     * singleton it builds one from the stored user's id, and with no stored user it returns null;
     * the static database helpers below check for that null.
     */
    public static RongHelper getInstance() {
        if (self != null) {
            return self;
        }
        UserType userInfo = App.getInstance().getPreferences().getUserInfo();
        if (userInfo != null) {
            return getInstance(String.valueOf(userInfo.getId()));
        }
        return null;
    }

    /**
     * Example: with self built for "12", asking for "12" returns it unchanged, while asking for
     * "15" builds a new instance. The new instance has its own database helper and a null client
     * until login runs again.
     */
    public static RongHelper getInstance(String userId) {
        if (self == null || !self.userId.equals(userId)) {
            self = new RongHelper(userId);
        }
        return self;
    }

    public RCDBHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Routes incoming messages and connection-status changes to the RongListener singleton. Both
     * setters are static on RongIMClient, so the registration applies to the whole process.
     */
    private void registerListener() {
        RongIMClient.setOnReceiveMessageListener(RongListener.getInstance().receiveMessageListener);
        RongIMClient.setConnectionStatusListener(RongListener.getInstance().connectionStatusListener);
    }

    /**
     * Connects with the stored token and discards the outcome through an empty listener.
     */
    public void login() {
        login(0);
    }

    /**
     * Retry hook with an empty listener. sendMessage passes 1 here when it finds no connection,
     * which forces a new token request before connecting.
     */
    void login(final int count) {
        login(new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
            }

            @Override
            public void taskError(int msg) {
            }
        }, count);
    }

    /**
     * A count of 1 means the stored token is known to be bad: a new one is requested, stored and
     * used to connect. Any other count connects with whatever token is stored, even an empty one,
     * and lets onTokenIncorrect send the flow back here with 1.
     */
    public void login(final BaseTaskListener which , final int count) {
        PrefereInfo.getInstance();
        String token = PrefereInfo.rongToken.getValue();
         if(count==1) {// token错误，重新获取
            requestRongCloudToken(count, new TaskListener() {
                @Override
                public void taskOk(Object object) {
                    String tokentemp = (String) object;
                    PrefereInfo.getInstance();
                    PrefereInfo.rongToken.setValue(tokentemp);
                    loginTOServer(which , tokentemp);
                }

                @Override
                public void taskError(int msg) {
                    // Each failed request re-enters this branch. The chain ends once
                    // requestRongCloudToken hits its retry budget and returns without calling
                    // back, and then which gets neither taskOk nor taskError.
                    login(which,1);
                }
            });
        }else{

             loginTOServer(which,token);
        }
    }

    /**
     * Starts the connection and registers the receive and status listeners right after the connect
     * call returns, without waiting for its result. An exception thrown by connect is printed and
     * swallowed, and in that case which is never called.
     */
    private void loginTOServer(final BaseTaskListener which , String token){
        try {
            mRongIMClient = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    MyLog.e("--connect--onTokenIncorrect-------");

                    // The bad token is cleared before the retry, so a later plain login does not
                    // reuse it. The caller's listener is passed on, so it still gets the final
                    // result of the new attempt.
                    PrefereInfo.getInstance();
                    PrefereInfo.rongToken.setValue("");
                    login(which,1);
                }

                @Override
                public void onSuccess(String userid) {
                    MyLog.e("--connect--onSuccess----userId---" + userid);
                    // The caller is told of success before the hash backfill, the legacy migration
                    // and the appointment and game setup run. All of these run inline in this
                    // callback after taskOk returns.
                    which.taskOk("");

                    // Recorded from the id the server confirmed, not from the userId field.
                    mLastLoginId = userid;
                    if (getDbHelper() != null) {
                        // 每次登录遍历所有消息，为hashvalue为空的消息补上hashvalue
                        List<MessageType> list = getDbHelper().execute(new RCDBExecutor<List<MessageType>>() {
                            @Override
                            public List<MessageType> execute(@NotNull FinalDb db) {
                                return db.findAll(MessageType.class);
                            }
                        });
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                MessageType messageType = list.get(i);
                                if (StringUtil.isEmpty(messageType.getLn_hash_id())) {
                                     updateDB(messageType, RongHelper.SET_HASH_VALUE,null);
                                }
                            }
                            MyLog.e("list----" + list.size());
                        }
                        // Runs after the backfill. It returns at once unless a legacy database
                        // file exists for the stored user.
                        HXDBToRongDB();
                    }

                    OtherHelper.getInstance().initAppointment(App.getInstance());
                    GameCenter.getInstance().initGame(App.getInstance());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    MyLog.e("--connect--errorCode-------" + e);
                    // The SDK error code reaches the caller only as its integer value.
                    which.taskError(e.getValue());
                }
            });

            //接收消息
            registerListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Asks the app API for a RongCloud token for the stored user, sending the count in a TokenType
     * body. A non-empty token is stored in preferences and passed to taskOk. An empty token or any
     * error in the request chain gives taskError(-1). Once the retry budget is spent, the call
     * returns without calling which at all.
     */
    private void requestRongCloudToken(final int count , final TaskListener which) {
        if(retryCount<=0){
            return;
        }
        retryCount--;

        final TokenType para = new TokenType(count);

        App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .getRongToken(App.getInstance().getPreferences().userId(),para)
                .compose(Transformers.applyAPIHandlers())
                .subscribe(data -> {
                    String token = data.getData().getToken();
                    // Logs only whether a token came back, never the token value.
                    MyLog.e("%%%%%%%%%%%---->" + (StringUtil.isEmpty(token) ? "empty token" : "token received"));

                    if(StringUtil.isEmpty(token)){
                        which.taskError(-1);
                    }else {
                        PrefereInfo.getInstance();
                        PrefereInfo.rongToken.setValue(token);
                        which.taskOk(token);
                    }

                } , throwable ->{
                    which.taskError(-1);
                });

    }

    /**
     * 注册消息类型
     */
    public static void registerMessageTypes() {
        try {
            RongIMClient.registerMessageType(LNTextMessage.class);
            RongIMClient.registerMessageType(LNAudioMessage.class);
            RongIMClient.registerMessageType(LNDatingMessage.class);
            RongIMClient.registerMessageType(LNExpressionMessage.class);
            RongIMClient.registerMessageType(LNGuessMessage.class);
            RongIMClient.registerMessageType(LNDistanceMessage.class);
            RongIMClient.registerMessageType(LNImageMessage.class);
            RongIMClient.registerMessageType(LNLocationMessage.class);
            RongIMClient.registerMessageType(LNShareMessage.class);
            RongIMClient.registerMessageType(LNVideoMessage.class);
            RongIMClient.registerMessageType(LNSystemMessage.class);
            RongIMClient.registerMessageType(LNCommandMessage.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the push text that goes with each send. Text messages get a sender label plus either
     * the content or a generic phrase. The other listed types get a fixed phrase, a share message
     * gets its description, and anything else, such as command or system content, gets an empty
     * string.
     */
    private static String getNotificationText(MessageContent content) {
        if (content instanceof LNTextMessage) {
            AppPreferences preferences = App.getInstance().getPreferences();
            LoverModular.LoverSettingInfo settings = preferences.getLoverSettings();
            UserType userInfo = preferences.getUserInfo();
            // Gender defaults to 1 when no user is stored. That default selects the female flag of
            // the chat-info setting and the first pronoun label below.
            int gender = 1;
            if (userInfo != null) {
                gender = userInfo.getGender();
            }
            boolean show = true;
            // With no lover settings, or no chat-info entry in them, show stays true and the text
            // content is included. Example: gender 1 with isFemale false sends the label and the
            // generic phrase instead of the text.
            ShowChatInfo showChatInfo = settings == null ? null : settings.getShow_chatinfo();
            if (showChatInfo != null) {
                show = gender == 1 ? showChatInfo.isFemale() : showChatInfo.isMale();
            }
            String who;  //谁发的
            // The stored user's own nickname followed by a colon is used when present. Otherwise a
            // pronoun label chosen by gender fills in, so a nickname "Ann" sending "hi" with show
            // true yields "Ann:hi".
            if (userInfo != null && !StringUtil.isEmpty(userInfo.getNickname())) {
                who = userInfo.getNickname() + ":";
            } else if (gender == 1) {
                who =  "他:";
            } else {
                who =  "她:";
            }

            if (show) {
                return who + ((LNTextMessage) content).getContent();
            } else {
                return who + "发来了一条信息";
            }
        } else if (content instanceof LNExpressionMessage) {
            return "发送了一条大表情";
        }else if (content instanceof LNDatingMessage) {
            return "发起了一次约会";
        }else if (content instanceof LNGuessMessage) {
            return "发起了一次游戏邀请";
        }else if (content instanceof LNDistanceMessage) {
            return "想知道你在哪里";
        }else if (content instanceof LNAudioMessage) {
            return "发送了一条语音消息";
        }else if (content instanceof LNImageMessage) {
            return "发送了一张图片";
        }else if (content instanceof LNVideoMessage) {
            return "发送了一个视频";
        }else if (content instanceof LNLocationMessage) {
            return "发送了一个位置消息";
        }else if (content instanceof LNShareMessage) {
            LNShareMessage message = (LNShareMessage) content;
            // Share notifications use the share description as is, with no sender label.
            return message.getDesc();
        }
        return "";
    }

    /**
     * 向服务器发送消息
     *
     * @param content 内容
     */
    public static void sendMessage(MessageContent content) {
        sendMessage(content, RongListener.getInstance().dummySendMessageCallback);
    }

    /**
     * 向服务器发送消息
     *
     * @param content 内容
     */
    public static void sendMessage(MessageContent content, final IRongCallback.ISendMessageCallback sendMessageCallback) {
        if ((self != null) && (self.mRongIMClient != null) && (self.mRongIMClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            MyLog.e("-----------发送消息-------------");
            // The target is always the partner id from preferences, so every send is a private
            // message to that one user.
            int otherId = App.getInstance().getPreferences().otherId();

            IRongCallback.ISendMessageCallback callback = new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    RongListener.getInstance().sendMessageCallback.onAttached(message);
                    if (sendMessageCallback != null) {
                        sendMessageCallback.onAttached(message);
                    }
                }

                @Override
                public void onSuccess(Message message) {
                    RongListener.getInstance().sendMessageCallback.onSuccess(message);
                    if (sendMessageCallback != null) {
                        sendMessageCallback.onSuccess(message);
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    RongListener.getInstance().sendMessageCallback.onError(message, errorCode);
                    if (sendMessageCallback != null) {
                        sendMessageCallback.onError(message, errorCode);
                    }
                }
            };
            // Command messages go straight to the caller's callback without the wrapper. The
            // shared RongListener callback therefore never sees them, and no analytics event is
            // logged for them.
            if (content instanceof LNCommandMessage) {
                LNCommandMessage commandMessage = (LNCommandMessage) content;
                Gson gson = new Gson();
                MyLog.e("------" + gson.toJson(commandMessage) + "-------");
                self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, commandMessage,getNotificationText(content),PUSH_CONTENT, sendMessageCallback);
            } else {
                // Each listed content type is sent the same way with the wrapper callback, then
                // counted with a 4_chat_send analytics event tagged by a type key. A content class
                // not listed here, such as LNSystemMessage, matches no branch and is not sent,
                // though the log lines still print.
                if (content instanceof LNTextMessage) {

                    LNTextMessage message = (LNTextMessage) content;
                    MyLog.e("--消息类型: 文本消息-----------");
                    MyLog.e("--消息内容: " + message.getContent() + "-----------");

                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "text");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);
                } else if (content instanceof LNExpressionMessage) {
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "expression");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNDatingMessage) {
                    LNDatingMessage datingMessage = (LNDatingMessage) content;
                    MyLog.e("--消息类型: 约会消息-----------");
                    MyLog.e("--消息内容: " + datingMessage.getTheme() + "-----------");
                    MyLog.e("--消息内容: " + datingMessage.getContent() + "-----------");
                    MyLog.e("--消息内容: " + datingMessage.getGuide() + "-----------");
                    MyLog.e("--消息内容: " + datingMessage.getStatus() + "-----------");
                    MyLog.e("--消息内容: " + datingMessage.getTime() + "-----------");

                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "dating");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNGuessMessage) {
                    LNGuessMessage lnGuessMessage = (LNGuessMessage) content;
                    MyLog.e("--消息类型:游戏消息-----------");
                    MyLog.e("--消息内容: " + lnGuessMessage.getStatus() + "-----------");
                    MyLog.e("--消息内容: " + lnGuessMessage.getCreate_time() + "-----------");

                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "guess");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNDistanceMessage) {
                    LNDistanceMessage lnDistanceMessage = (LNDistanceMessage) content;
                    MyLog.e("--消息类型:位置申请消息-----------");
                    MyLog.e("--消息内容: " + lnDistanceMessage.getStatus() + "-----------");
                    MyLog.e("--消息内容: " + lnDistanceMessage.getCreate_time() + "-----------");


                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "distance");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);


                } else if (content instanceof LNAudioMessage) {
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "voice");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNImageMessage) {
                    LNImageMessage lnImageMessage = (LNImageMessage) content;
                    MyLog.e("--消息类型: 图片消息-----------");
                    MyLog.e("--消息内容: " + lnImageMessage.getThumbnail() + "-----------");
                    MyLog.e("--消息url: " + lnImageMessage.getUrl() + "-----------");
                    MyLog.e("--宽: " + lnImageMessage.getWidth() + "-----------");
                    MyLog.e("--高: " + lnImageMessage.getHeight() + "-----------");
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "image");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNVideoMessage) {
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "video");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNLocationMessage) {
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "location");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                } else if (content instanceof LNShareMessage) {
                    self.mRongIMClient.sendMessage(Conversation.ConversationType.PRIVATE, "" + otherId, content,getNotificationText(content),PUSH_CONTENT, callback);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("massage_type", "share");
                    MobclickAgent.onEvent(App.getInstance(), "4_chat_send", map);

                }
            }

            MyLog.e("----------------------------------");
        } else {
            // Not connected: if partner info is stored, a local message is built and the caller's
            // callback gets onAttached and then onError with BIZ_ERROR_CONNECTING, so the UI can
            // mark it failed. The toast and the login(1) reconnect run whether or not partner info
            // exists.
            UserType otherInfo = App.getInstance().getPreferences().getOtherInfo();
            if (otherInfo != null) {
                LNMessage message = LNMessage.obtain("" + otherInfo.getId(), Conversation.ConversationType.PRIVATE, content);
                sendMessageCallback.onAttached(message);
                sendMessageCallback.onError(message, RongIMClient.ErrorCode.BIZ_ERROR_CONNECTING);
            }
            ToastHelper.showToast("连接丢失,正在连接。。。");
            if (self != null) {
                // Passing 1 clears the way for a new token request rather than reusing the stored
                // token.
                self.login(1);
            }
        }
    }

    // 转义双引号，避免拼接到SQL中的值破坏语句
    private static String escapeQuotes(String value) {
        // Doubles each embedded double quote so that the value stays inside the double-quoted SQL
        // literal, for example a"b becomes a""b. A null value stays null and is concatenated as
        // the text null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Inserts or replaces a row by its ln_hash_id. An existing row with the same hash is
     * overwritten in place; otherwise a new row is saved. The work runs through the per-user
     * database helper, and nothing happens when no user can be resolved.
     */
    public static void saveMessage(final MessageType messageType) {
        RongHelper helper = getInstance();
        if (helper != null) {
            helper.getDbHelper().execute(new RCDBExecutor<Void>() {
                @Override
                public Void execute(@NotNull FinalDb db) {

                    String hashId = messageType.getLn_hash_id();



                    List<MessageType> list = db.findAllByWhere(MessageType.class, " ln_hash_id=\"" + escapeQuotes(hashId) + "\"");

                    if (list != null && list.size() > 0) {
                        MessageType exist = list.get(0);
                        // Copying the existing id onto the incoming object keeps the row's primary
                        // key when it is overwritten. The update condition matches on the hash, so
                        // every row sharing that hash gets the new values.
                        messageType.setId(exist.getId());
                        db.update(messageType, " ln_hash_id = \""+ escapeQuotes(messageType.getLn_hash_id())+"\"");
                    } else {
                        db.save(messageType);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Removes the given row through FinalDb's entity delete. The call is skipped silently when no
     * helper instance can be resolved.
     */
    public static void deleteMessage(final MessageType messageType) {
        RongHelper helper = getInstance();
        if (helper != null) {
            helper.getDbHelper().execute(new RCDBExecutor<Void>() {
                @Override
                public Void execute(@NotNull FinalDb db) {
                    db.delete(messageType);
                    return null;
                }
            });
        }
    }


    /**
     * Runs a raw DELETE through findDbModelBySQL. The int id is concatenated directly, which needs
     * no quoting.
     */
    public static void deleteMessageById(final int messageId) {
        RongHelper helper = getInstance();
        if (helper != null) {
            helper.getDbHelper().execute(new RCDBExecutor<Void>() {
                @Override
                public Void execute(@NotNull FinalDb db) {
                    db.findDbModelBySQL("DELETE FROM RCT_MESSAGE WHERE id = " + messageId);
                    return null;
                }
            });
        }
    }


    /**
     * Writes the object back as it is. updateDB relies on this as its final step after changing a
     * field.
     */
    public static void updateMessage(final MessageType messageType) {
        RongHelper helper = getInstance();
        if (helper != null) {
            helper.getDbHelper().execute(new RCDBExecutor<Void>() {
                @Override
                public Void execute(@NotNull FinalDb db) {
                    db.update(messageType);
                    return null;
                }
            });
        }
    }

    /**
     * Returns the first row whose ln_hash_id matches, or null when no instance exists or no row
     * matches. Hash ids are filled in at login by the backfill in loginTOServer.
     */
    public static MessageType findMessageByHashId(final String hashId) {
        RongHelper helper = getInstance();
        if (helper == null) {
            return null;
        }
        List<MessageType> list = helper.getDbHelper().execute(new RCDBExecutor<List<MessageType>>() {
            @Override
            public List<MessageType> execute(@NotNull FinalDb db) {
                return db.findAllByWhere(MessageType.class, " ln_hash_id=\"" + escapeQuotes(hashId) + "\"");
            }
        });
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }
    /**
     * Looks the row up by primary key through FinalDb.findById; the result is whatever FinalDb
     * returns for a missing id.
     */
    public static MessageType findMessageById(final String id) {
        RongHelper helper = getInstance();
        if (helper == null) {
            return null;
        }
        MessageType messageType = helper.getDbHelper().execute(new RCDBExecutor<MessageType>() {
            @Override
            public MessageType execute(@NotNull FinalDb db) {
                return db.findById(id , MessageType.class);
            }
        });
        return messageType;
    }




    /**
     * Matches on clazz_name, for example LN:TxtMsg returns every stored text row. The query sets
     * no order.
     */
    public static List<MessageType> findMessageByTag(final String tag) {
        RongHelper helper = getInstance();
        if (helper == null) {
            return null;
        }
        List<MessageType> list = helper.getDbHelper().execute(new RCDBExecutor<List<MessageType>>() {
            @Override
            public List<MessageType> execute(@NotNull FinalDb db) {
                return db.findAllByWhere(MessageType.class, " clazz_name=\"" + escapeQuotes(tag) + "\"");
            }
        });
        return list;
    }

    /**
     * The ordering clause is appended inside the where string, so rows come back newest id first.
     */
    public static List<MessageType> findMessageByTagIdDesc(final String tag) {
        RongHelper helper = getInstance();
        if (helper == null) {
            return null;
        }
        List<MessageType> list = helper.getDbHelper().execute(new RCDBExecutor<List<MessageType>>() {
            @Override
            public List<MessageType> execute(@NotNull FinalDb db) {
                return db.findAllByWhere(MessageType.class, " clazz_name=\""+ escapeQuotes(tag) +"\" order by id desc");
            }
        });
        return list;
    }

    /**
     * Deletes every row of RCT_MESSAGE through the current user's database helper.
     */
    public static void clearConversation() {
        RongHelper helper = getInstance();
        if (helper != null) {
            helper.getDbHelper().execute(new RCDBExecutor<Void>() {
                @Override
                public Void execute(@NotNull FinalDb db) {
                    db.findDbModelBySQL("DELETE FROM RCT_MESSAGE");
                    return null;
                }
            });
        }
    }


    /********************************************************环信库迁移到融云库*********************************************************************/

    private void HXDBToRongDB() {
        // Copies messages from a legacy per-user database into the current store. Each legacy JSON
        // body is rebuilt as one of the app message contents, wrapped in a MessageType row and
        // saved through saveMessage. The legacy file is deleted at the end, so the migration runs
        // once for each file.
        final UserType userType = App.getInstance().getPreferences().getUserInfo();
        if (userType == null) {
            return;
        }


        File file = App.getInstance().getDatabasePath(userType.getId() + "_emmsg.db");

        if (!file.exists()) {
            return;
        }

        FinalDb.DaoConfig config = new FinalDb.DaoConfig();
        config.setContext(App.getInstance());
        config.setDbName(userType.getId() + "_emmsg.db");
        config.setDbVersion(12);
        FinalDb finalDb = FinalDb.create(config);

        // Rows are read in _id order, so migrated messages are saved in their original insertion
        // order.
        List<HXMessageType> lists = finalDb.findAll(HXMessageType.class, "_id");

        MyLog.e("---> list size:" + lists.size());
        for (HXMessageType message : lists) {

            MessageType messageType = new MessageType();
            try {
                JSONObject jsonObject = new JSONObject(message.getMsgbody());
                String from = jsonObject.getString("from");
                String target = jsonObject.getString("to");
                // 缺少ext时抛出JSONException
                jsonObject.getString("ext");
                // The first element of bodies holds the legacy type key, such as txt, audio, img,
                // video or loc, along with that type's payload fields.
                JSONObject contentObject = jsonObject.getJSONArray("bodies").getJSONObject(0);
                String messageTypeKey = contentObject.getString("type");

                // 对方Id
                messageType.setTarget_id(target);
                messageType.setCategory_id(0);
                // A sender equal to the stored user means a sent message (direction false); any
                // other sender means received, which convertMessageTypeToLNMessage later maps to
                // RECEIVE.
                if (Integer.valueOf(from).intValue() == userType.getId()) {
                    messageType.setMessage_direction(false);
                } else {
                    messageType.setMessage_direction(true);
                }
                // The legacy message time fills both send and receive times, and every migrated
                // row is marked sent.
                messageType.setRead_status(0);
                // 接收时间和发送时间
                messageType.setReceive_time(message.getMsgtime());
                messageType.setSend_time(message.getMsgtime());
                // 设置已发送
                messageType.setSend_status(Message.SentStatus.SENT.getValue());
                // 设置消息发送方
                messageType.setSender_id(from);

                JSONObject extObject = jsonObject.getJSONObject("ext");

                // The read time is optional and stays 0 when ext has no isRead value.
                long readTime = 0;
                try {
                    readTime = extObject.getLong("isRead");
                } catch (JSONException e) {
                }
                // Text bodies are dispatched on ext.type: 1 expression, 2 dating, 3 system notice,
                // 4 share, and any other value becomes a plain text message built from the body's
                // msg field. Each case serializes its content to JSON under a fixed clazz_name.
                if ("txt".equals(messageTypeKey)) {
                    try {
                        int extType = extObject.getInt("type");
                        switch (extType) {
                            case 1://大表情
                                Gson gson = new Gson();
                                ImFaceAdapter.ImFaceContent im = gson.fromJson(extObject.getString("content"), ImFaceAdapter.ImFaceContent.class);
                                LNExpressionMessage expressionMessage = new LNExpressionMessage(im.getPackageName(), im.getName(), im.getDesc(), im.getUrl(), im.getType(), message.getMsgtime());
                                messageType.setClazz_name("LN:ExpMsg");
                                messageType.setContent(gson.toJson(expressionMessage));
                                MyLog.e("--->message :" + gson.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                break;
                            case 2://约会
                                Gson gson2 = new Gson();
                                AppointmentContent dating = gson2.fromJson(extObject.getString("content"), AppointmentContent.class);
                                // A dating payload that parses to null saves nothing for this row.
                                if (dating == null) {
                                    break;
                                }
                                LNDatingMessage datingMessage = new LNDatingMessage(dating.getTheme(), dating.getTime(), dating.getPlace(),
                                        dating.getContent(), dating.getStatus(), dating.getGuide(), message.getMsgtime());

                                messageType.setClazz_name("LN:DtMsg");
                                messageType.setContent(gson2.toJson(datingMessage));
                                MyLog.e("--->message :" + gson2.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                break;
                            case 3://系统消息
                                LNSystemMessage systemMessage = new LNSystemMessage(extObject.getString("content"));
                                Gson gson3 = new Gson();
                                messageType.setClazz_name("LN:SysNtf");
                                messageType.setContent(gson3.toJson(systemMessage));
                                MyLog.e(" --->message :" + gson3.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                break;
                            case 4://分享
                                Gson gson4 = new Gson();
                                ShareTaType shareTaType = gson4.fromJson(extObject.getString("content"), ShareTaType.class);
                                LNShareMessage shareMessage = new LNShareMessage(shareTaType.getTitle(), shareTaType.getIcon(), shareTaType.getDesc(), shareTaType.getUrl(), shareTaType.getSource(), shareTaType.getType(), shareTaType.getExtra(), message.getMsgtime());
                                messageType.setClazz_name("LN:ShareMsg");
                                messageType.setContent(gson4.toJson(shareMessage));
                                MyLog.e("--->message :" + gson4.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                break;
                            default:
                                messageType.setClazz_name("LN:TxtMsg");
                                TextExtaType textExtaType = new TextExtaType(0);
                                LNTextMessage text = new LNTextMessage(contentObject.getString("msg"), textExtaType, 0, message.getMsgtime());
                                Gson gson1 = new Gson();
                                messageType.setContent(gson1.toJson(text));
                                MyLog.e("--->message :" + gson1.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                break;
                        }
                    } catch (JSONException e) {
                        messageType.setClazz_name("LN:TxtMsg");
                        TextExtaType textExtaType = new TextExtaType(0);
                        LNTextMessage text = new LNTextMessage(contentObject.getString("msg"), textExtaType, 0, message.getMsgtime());
                        text.setRead_time(readTime);
                        Gson gson1 = new Gson();
                        messageType.setContent(gson1.toJson(text));
                        MyLog.e("--->message :" + gson1.toJson(messageType));
                        RongHelper.saveMessage(messageType);
                    }
                } else if ("audio".equals(messageTypeKey)) {

                    // Audio rows keep the legacy url and length. The second constructor argument
                    // is left empty.
                    messageType.setClazz_name("LN:VicMsg");
                    LNAudioMessage audioMessage = new LNAudioMessage(
                            contentObject.getString("url"),
                            "",
                            contentObject.getInt("length"),
                            message.getMsgtime()
                    );
                    audioMessage.setRead_time(readTime);
                    Gson gson1 = new Gson();
                    messageType.setContent(gson1.toJson(audioMessage));
                    MyLog.e("--->message :" + gson1.toJson(messageType));
                    RongHelper.saveMessage(messageType);
                } else if ("img".equals(messageTypeKey)) {

                    messageType.setClazz_name("LN:ImgMsg");
                    // Image dimensions come from a nested size object, passed as height then
                    // width.
                    JSONObject sizeObject = contentObject.getJSONObject("size");
                    LNImageMessage imageMessage = new LNImageMessage(
                            contentObject.getString("url"),
                            "",
                            sizeObject.getInt("height"),
                            sizeObject.getInt("width"),
                            message.getMsgtime()
                    );
                    imageMessage.setRead_time(readTime);
                    Gson gson1 = new Gson();
                    messageType.setContent(gson1.toJson(imageMessage));
                    MyLog.e("--->message :" + gson1.toJson(messageType));
                    RongHelper.saveMessage(messageType);

                } else if ("video".equals(messageTypeKey)) {

                    // Video rows take their size from file_length; the two zero arguments are left
                    // at zero.
                    messageType.setClazz_name("LN:VdoMsg");
                    LNVideoMessage videoMessage = new LNVideoMessage(
                            contentObject.getString("url"),
                            0,
                            0,
                            contentObject.getInt("file_length"),
                            message.getMsgtime()
                    );
                    videoMessage.setRead_time(readTime);
                    Gson gson1 = new Gson();
                    messageType.setContent(gson1.toJson(videoMessage));
                    MyLog.e("--->message :" + gson1.toJson(messageType));
                    RongHelper.saveMessage(messageType);

                } else if ("loc".equals(messageTypeKey)) {

                    // Location rows are saved asynchronously, once the map thumbnail named in the
                    // nested ext object has been downloaded as a bitmap.
                    messageType.setClazz_name("LN:LocMsg");
                    JSONObject locationObject = extObject.getJSONObject("ext");
                    Builders.Any.B builder = Ion.with(App.getInstance())
                            .load(locationObject.getString("map_thumbnail"));
                    builder.asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {


                            try {

                                LNLocationMessage locationMessage = new LNLocationMessage(
                                        contentObject.getString("addr"),
                                        contentObject.getDouble("lat") + ":" + contentObject.getDouble("lng"),
                                        ImageUtils.bitmaptoString(bitmap),
                                        0,
                                        message.getMsgtime()

                                );
                                // readTime is read again here because the outer one is reassigned
                                // inside a try. That makes it not effectively final, so this inner
                                // class cannot capture it.
                                long readTime = 0;
                                try {
                                    readTime = extObject.getLong("isRead");
                                } catch (JSONException e1) {
                                }
                                locationMessage.setRead_time(readTime);
                                Gson gson1 = new Gson();
                                messageType.setContent(gson1.toJson(locationMessage));
                                MyLog.e("--->message :" + gson1.toJson(messageType));
                                RongHelper.saveMessage(messageType);
                                // 按接收时间重新写入所有消息
                                List<MessageType> listData = getDbHelper().execute(new RCDBExecutor<List<MessageType>>() {
                                    @Override
                                    public List<MessageType> execute(@NotNull FinalDb finalDb) {
                                        return finalDb.findAll(MessageType.class, "receive_time");
                                    }
                                });

                                if (!ListHelper.isNull(listData)) {
                                    for (MessageType msType : listData) {
                                        RongHelper.deleteMessage(msType);
                                    }
                                    for (MessageType msType : listData) {
                                        RongHelper.saveMessage(msType);
                                    }
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyLog.e("----------->" + message.getMsgbody());
        }
        // Location rows are written from their download callbacks, which can complete after this
        // delete.
        file.delete();
    }

    /**
     * Drops the singleton and its database helper; the next getInstance builds a new one from the
     * stored user.
     */
    public static void clearUp() {
        if (self != null) {
            self.dbHelper = null;
            self = null;
        }
    }

    /********************************************************所有聊天消息*********************************************************************/

    public List<LNMessage> getChatMessages(final long endTime , int limit) {
        List<LNMessage> listData = new ArrayList<>();

        List<MessageType> list = getDbHelper().execute((RCDBExecutor<List<MessageType>>) finalDb -> {
            List<MessageType> messageTypeList = finalDb.findAllByWhere(MessageType.class, "send_time < " + endTime + " ORDER BY send_time DESC LIMIT + " + limit);
            return messageTypeList;
        });
        if (list == null)
            list = new ArrayList<>();

        int size = list.size();
        for (int i = size; i > 0; i--) {
            LNMessage message = RongHelper.convertMessageTypeToLNMessage(list.get(i - 1));
            listData.add(message);
        }
        return listData;
    }

    /**
     * Selectors for updateDB: READ_TIME writes a read time parsed as a long from valuesTemp.
     * HASH_VALUE recomputes the row's hash and ignores valuesTemp. The three state values write a
     * status parsed as an int, and each applies only to its own message type.
     */
    public final static int SET_READ_TIME = 2;
    public final static int SET_HASH_VALUE = 1;
    public final static int SET_DATING_STATE = 3;
    public final static int SET_GUESS_STATE = 4;
    public final static int SET_DISTANCE_STATE = 5;



    /**
     * Parses the row's JSON content by clazz_name, changes one field according to state, and
     * writes the row back through updateMessage. A null row or null content is ignored, and
     * content that parses to null returns without writing. Any other case ends in a write, even
     * when the state does not apply to that type or the clazz_name is unknown, in which case the
     * row is written unchanged.
     */
    public static void updateDB(MessageType messageType, int state, String valuesTemp) {

        if (messageType == null || messageType.getContent() == null) {
            return;
        }

        if ("LN:VicMsg".equals(messageType.getClazz_name())) {
            LNAudioMessage audioMessage = new Gson().fromJson(messageType.getContent(), LNAudioMessage.class);
            if (audioMessage == null) {
                return;
            }
            // HASH_VALUE sets only the row's ln_hash_id column; the stored content stays as it
            // was. The same pattern repeats in each branch below.
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(audioMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                // valuesTemp must be a decimal long here, because Long.valueOf throws
                // NumberFormatException otherwise, for example on null.
                audioMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(audioMessage);
                messageType.setContent(content);
            }
        } else if ("LN:ImgMsg".equals(messageType.getClazz_name())) {
            LNImageMessage imageMessage = new Gson().fromJson(messageType.getContent(), LNImageMessage.class);
            if (imageMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(imageMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                imageMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(imageMessage);
                messageType.setContent(content);
            }
        } else if ("LN:DtMsg".equals(messageType.getClazz_name())) {
            LNDatingMessage datingMessage = new Gson().fromJson(messageType.getContent(), LNDatingMessage.class);
            if (datingMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(datingMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                datingMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(datingMessage);
                messageType.setContent(content);
            } else if (state == RongHelper.SET_DATING_STATE) {

                datingMessage.setStatus(Integer.valueOf(valuesTemp));
                String content = new Gson().toJson(datingMessage);
                messageType.setContent(content);
            }
        } else if ("LN:ExpMsg".equals(messageType.getClazz_name())) {
            LNExpressionMessage expressionMessage = new Gson().fromJson(messageType.getContent(), LNExpressionMessage.class);
            if (expressionMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(expressionMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                expressionMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(expressionMessage);
                messageType.setContent(content);
            }
        } else if ("LN:GusMsg".equals(messageType.getClazz_name())) {
            LNGuessMessage guessMessage = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
            if (guessMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(guessMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                guessMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(guessMessage);
                messageType.setContent(content);
            } else if (state == RongHelper.SET_GUESS_STATE) {
                guessMessage.setStatus(Integer.valueOf(valuesTemp));
                String content = new Gson().toJson(guessMessage);
                messageType.setContent(content);
            }
        } else if ("LN:DistanceMsg".equals(messageType.getClazz_name())) {
            LNDistanceMessage guessMessage = new Gson().fromJson(messageType.getContent(), LNDistanceMessage.class);
            if (guessMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(guessMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                guessMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(guessMessage);
                messageType.setContent(content);
            } else if (state == RongHelper.SET_DISTANCE_STATE) {

                guessMessage.setStatus(Integer.valueOf(valuesTemp));
                String content = new Gson().toJson(guessMessage);
                messageType.setContent(content);
            }
        } else if ("LN:LocMsg".equals(messageType.getClazz_name())) {
            LNLocationMessage locationMessage = new Gson().fromJson(messageType.getContent(), LNLocationMessage.class);
            if (locationMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(locationMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                locationMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(locationMessage);
                messageType.setContent(content);
            }
        } else if ("LN:ShareMsg".equals(messageType.getClazz_name())) {
            LNShareMessage shareMessage = new Gson().fromJson(messageType.getContent(), LNShareMessage.class);
            if (shareMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(shareMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                shareMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(shareMessage);
                messageType.setContent(content);
            }
        }  else if ("LN:TxtMsg".equals(messageType.getClazz_name())) {
            MyLog.e("content-------"+messageType.getContent());
            LNTextMessage textMessage = new Gson().fromJson(messageType.getContent(), LNTextMessage.class);
            if (textMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(textMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                textMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(textMessage);
                messageType.setContent(content);
            }
        } else if ("LN:VdoMsg".equals(messageType.getClazz_name())) {
            LNVideoMessage videoMessage = new Gson().fromJson(messageType.getContent(), LNVideoMessage.class);
            if (videoMessage == null) {
                return;
            }
            if (state == RongHelper.SET_HASH_VALUE) {
                messageType.setLn_hash_id(videoMessage.getLNHashValue());
            } else if (state == RongHelper.SET_READ_TIME) {
                videoMessage.setRead_time(Long.valueOf(valuesTemp));
                String content = new Gson().toJson(videoMessage);
                messageType.setContent(content);
            }
        }
        // Runs for every path that did not return early, so the row is saved even when nothing in
        // it changed.
        RongHelper.updateMessage(messageType);
    }

    /**
     * Maps a stored row to an LNMessage for display. Direction true becomes RECEIVE and false
     * becomes SEND, while category_id and send_status are mapped through the SDK's setValue
     * lookups.
     */
    public static LNMessage convertMessageTypeToLNMessage(MessageType messageType){
        LNMessage message = new LNMessage();
        if(messageType.isMessage_direction()){
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
        }else{
            message.setMessageDirection(Message.MessageDirection.SEND);
        }
        message.setSentStatus(Message.SentStatus.setValue(messageType.getSend_status()));
        message.setMessageId(messageType.getId());
        message.setTargetId(messageType.getTarget_id());
        message.setSenderUserId(messageType.getSender_id());
        message.setConversationType(Conversation.ConversationType.setValue(messageType.getCategory_id()));
        message.setObjectName(messageType.getClazz_name());
        message.setSentTime(messageType.getSend_time());
        message.setReceivedTime(messageType.getReceive_time());
        message.setSenderUserId(messageType.getSender_id());
        // Content conversion also rewrites ln_hash_id on the row object. setHashValue runs after
        // it, so the message gets the hash computed from the parsed content.
        message.setContent(goMessageTypeToMessageCount(messageType));
        message.setHashValue(messageType.getLn_hash_id());
        message.setRemoteId(messageType.getRemote_id());
        message.setExtra(messageType.getExtra_content() );

        return message;
    }

    /**
     * Parses the stored JSON into the content class named by clazz_name. As a side effect it
     * copies that content's hash onto the passed row in memory, without saving it. Empty or null
     * content and unknown class names return null content.
     */
    private static MessageContent goMessageTypeToMessageCount(MessageType messageType){
        if(messageType == null || "".equals(messageType.getContent()) || messageType.getContent() == null){
            return null;
        }

        if ("LN:VicMsg".equals(messageType.getClazz_name())) {
            LNAudioMessage audioMessage = new Gson().fromJson(messageType.getContent(), LNAudioMessage.class);
            messageType.setLn_hash_id(audioMessage.getLNHashValue());
            return audioMessage;
        } else if ("LN:ImgMsg".equals(messageType.getClazz_name())) {
            LNImageMessage imageMessage = new Gson().fromJson(messageType.getContent(), LNImageMessage.class);
            messageType.setLn_hash_id(imageMessage.getLNHashValue());
            return imageMessage;
        } else if ("LN:DtMsg".equals(messageType.getClazz_name())) {
            LNDatingMessage datingMessage = new Gson().fromJson(messageType.getContent(), LNDatingMessage.class);
            messageType.setLn_hash_id(datingMessage.getLNHashValue());
            return datingMessage;
        } else if ("LN:ExpMsg".equals(messageType.getClazz_name())) {
            LNExpressionMessage expressionMessage = new Gson().fromJson(messageType.getContent(), LNExpressionMessage.class);
            messageType.setLn_hash_id(expressionMessage.getLNHashValue());
            return expressionMessage;
        } else if ("LN:GusMsg".equals(messageType.getClazz_name())) {
            LNGuessMessage guessMessage = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
            messageType.setLn_hash_id(guessMessage.getLNHashValue());

            return guessMessage;
        } else if ("LN:DistanceMsg".equals(messageType.getClazz_name())) {
            LNDistanceMessage guessMessage = new Gson().fromJson(messageType.getContent(), LNDistanceMessage.class);
            messageType.setLn_hash_id(guessMessage.getLNHashValue());
            return guessMessage;
        } else if ("LN:LocMsg".equals(messageType.getClazz_name())) {

            LNLocationMessage locationMessage = new Gson().fromJson(messageType.getContent(), LNLocationMessage.class);
            messageType.setLn_hash_id(locationMessage.getLNHashValue());

            return locationMessage;
        } else if ("LN:ShareMsg".equals(messageType.getClazz_name())) {
            LNShareMessage shareMessage = new Gson().fromJson(messageType.getContent(), LNShareMessage.class);
            messageType.setLn_hash_id(shareMessage.getLNHashValue());
            return shareMessage;
        } else if ("LN:TxtMsg".equals(messageType.getClazz_name())) {
            LNTextMessage textMessage = new Gson().fromJson(messageType.getContent(), LNTextMessage.class);
            MyLog.e("messageType.getThumbnail()---------"+messageType.getContent());
            MyLog.e("message.getLNHashValue()---------"+textMessage.getLNHashValue());
            messageType.setLn_hash_id(textMessage.getLNHashValue());
            return textMessage;
        } else if ("LN:VdoMsg".equals(messageType.getClazz_name())) {
            LNVideoMessage videoMessage = new Gson().fromJson(messageType.getContent(), LNVideoMessage.class);
            messageType.setLn_hash_id(videoMessage.getLNHashValue());
            return videoMessage;
        }

        return null;
    }

    //通知刷新对应hashValue的消息
    private static Action refreshMessageAction(final String hashValue){
        return new Action() {
            @Override
            public void run() throws Exception {
                EventBus.getDefault().post(new RefreshMessageEvent(hashValue));
            }
        };
    }

    /********************************************************消息主动发送*********************************************************************/
    public static void sendTextMessage(String content) {

        TextExtaType extatype = null;
        // A non-zero firstLogin flag marks the text with extra type 1 and also posts
        // RefreshPageEvent(true); otherwise the extra type is 0.
        if (PrefereInfo.firstLogin.getValue().intValue() != 0) {
            extatype = new TextExtaType(1);
            EventBus.getDefault().post(new RefreshPageEvent(true));
        } else {
            extatype = new TextExtaType(0);
        }
        LNTextMessage textMessage = new LNTextMessage(content ,extatype , 0, 0);

        LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,textMessage);

        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:TxtMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));

        sendMessage(textMessage);
    }

    /**
     * Same flow as the single-argument version, but the caller's callback receives the send
     * result.
     */
    public static void sendTextMessage(String content,IRongCallback.ISendMessageCallback sendMessageCallback) {
        TextExtaType extatype = null;
        if (PrefereInfo.firstLogin.getValue() != 0) {
            extatype = new TextExtaType(1);
            EventBus.getDefault().post(new RefreshPageEvent(true));
        } else {
            extatype = new TextExtaType(0);
        }
        LNTextMessage textMessage = new LNTextMessage(content ,extatype , 0, 0);
        LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,textMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:TxtMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));
        sendMessage(textMessage,sendMessageCallback);
    }

    /**
     * Sends each picked image as its own message, building a compressed thumbnail string from the
     * file path. An empty list sends nothing.
     */
    public static void sendImageMessage(List<ItemType> lists) {

        LNImageMessage message = null;

        for (ItemType type : lists) {
            String imagePath = type.path();
            Bitmap bitmap = ImageUtils.imageZoom(imagePath, 10);
            message = new LNImageMessage(imagePath,ImageUtils.bitmaptoString(bitmap));
            sendImageMessage(message);
        }
    }

    public static void sendImageMessage(LNImageMessage message) {
        sendImageMessage(message,RongListener.getInstance().dummySendMessageCallback);
    }

    public static void sendImageMessage(LNImageMessage message,IRongCallback.ISendMessageCallback callback) {

        // The local echo is posted before the upload starts, so the image appears in the chat
        // immediately.
        final LNMessage myMessage = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,message);
        myMessage.setMessageDirection(Message.MessageDirection.SEND);
        myMessage.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        myMessage.setSentTime(System.currentTimeMillis());
        myMessage.setObjectName("LN:ImgMsg");
        EventBus.getDefault().post(new RongMsgEvent(myMessage));

        // The message is sent only after the upload emits. Completion posts a refresh for this
        // hash. A failed upload neither sends the message nor posts the refresh; it is reported
        // to the callback's onError instead.
        new UploadResourceTask(App.getInstance().getApplicationContext() ,
                message ,
                null).run().subscribe((e) -> {
            sendMessage(message,callback);

        }, (e) -> callback.onError(myMessage, RongIMClient.ErrorCode.UNKNOWN), refreshMessageAction(message.getLNHashValue()));
    }

    /**
     * Sends with RongListener's dummy callback, so the caller gets no result.
     */
    public static void sendAudioMessage(String thumbnail,String url ,int length , long readTime) {
        sendAudioMessage(thumbnail,url,length,readTime,RongListener.getInstance().dummySendMessageCallback);
    }

    /**
     * Builds an audio message with its length and read time, posts the local echo, and sends only
     * after the upload emits. An upload failure goes to callback.onError with UNKNOWN, and
     * completion posts a refresh for this message's hash.
     */
    public static void sendAudioMessage(String thumbnail,String url ,int length , long readTime , IRongCallback.ISendMessageCallback callback) {

        LNAudioMessage audioMessage = new LNAudioMessage(thumbnail, url);
        audioMessage.setLength(length);

        audioMessage.setRead_time(readTime);

        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,audioMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:VicMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));
        new UploadResourceTask(App.getInstance().getApplicationContext() ,
                audioMessage ,
                null).run().subscribe((e) -> {
            sendMessage(audioMessage,callback);

        }, (e) -> callback.onError(message, RongIMClient.ErrorCode.UNKNOWN), refreshMessageAction(audioMessage.getLNHashValue()));
    }

    /**
     * Calls SendMessageHelper.sendMessage before the local echo and the upload. Upload errors go
     * to an empty consumer, so no callback hears of them. After a successful upload, the content
     * is sent with the dummy callback.
     */
    public static void sendVideoMessage(LNVideoMessage videoMessage) {

        SendMessageHelper.sendMessage(videoMessage);

        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,videoMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:VdoMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));

        new UploadResourceTask(App.getInstance().getApplicationContext() ,
                videoMessage,
                null).run().subscribe((e) -> {
            sendMessage(videoMessage);

        }, Functions.emptyConsumer(), refreshMessageAction(videoMessage.getLNHashValue()));
    }


    /********************************************************CMD消息发送*********************************************************************/

    private static void sendCommandMessage(String clazz,BaseCMDType type, IRongCallback.ISendMessageCallback callback){
        if ("HasRead".equals(clazz)) {
            CMDHasReadType hasRead = (CMDHasReadType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz  , new Gson().toJson(hasRead));
            sendMessage(commandMessage, callback);
        } else if ("Typing".equals(clazz)) {
            CMDTypingType typing = (CMDTypingType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(typing));
            sendMessage(commandMessage, callback);
        } else if ("GuessData".equals(clazz)) {
            CMDGuessData guessData = (CMDGuessData)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(guessData));
            sendMessage(commandMessage, callback);
        } else if ("GuessMessage".equals(clazz)) {
            CMDGuessType guessType = (CMDGuessType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(guessType));
            sendMessage(commandMessage, callback);
        } else if ("GuessOperation".equals(clazz)) {
            CMDGuessOperationType guessOperationType = (CMDGuessOperationType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(guessOperationType));
            sendMessage(commandMessage, callback);
        } else if ("DatingMessage".equals(clazz)) {
            CMDDatingMsgType datingType = (CMDDatingMsgType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(datingType));
            sendMessage(commandMessage, callback);
        } else if ("DistanceMessage".equals(clazz)) {
            CMDDistanceType datingType = (CMDDistanceType)type;
            LNCommandMessage commandMessage = new LNCommandMessage(clazz , new Gson().toJson(datingType));
            sendMessage(commandMessage, callback);
        }
    }



    /**
     * Posts the local echo under LN:DtMsg, then sends with the caller's callback.
     */
    public static void sendDatingMessage(LNDatingMessage datingMessage, IRongCallback.ISendMessageCallback sendMessageCallback){
        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,datingMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:DtMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));
        sendMessage(datingMessage,sendMessageCallback);
    }

    /**
     * Posts the local echo under LN:DistanceMsg, the same clazz_name that updateDB and the
     * conversion use, then sends.
     */
    public static void sendDistanceMessage(LNDistanceMessage distanceMessage,IRongCallback.ISendMessageCallback sendMessageCallback){
        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,distanceMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:DistanceMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));
        sendMessage(distanceMessage,sendMessageCallback);
    }


    /**
     * Posts the local echo under LN:GusMsg, then sends with the caller's callback.
     */
    public static void sendGuessMessage(LNGuessMessage guessMessage,IRongCallback.ISendMessageCallback sendMessageCallback){
        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,guessMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:GusMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));
        sendMessage(guessMessage,sendMessageCallback);
    }

    /**
     * Posts the local echo, then sends with the dummy callback, so the caller gets no result.
     */
    public static void sendExpressionMessage(LNExpressionMessage expressionMessage) {

        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,expressionMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:ExpMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));

        sendMessage(expressionMessage);
    }


    /**
     * Posts the local echo, then sends with the dummy callback, so the caller gets no result.
     */
    public static void sendLocationMessage(LNLocationMessage locationMessage) {
        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,locationMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:LocMsg");

        EventBus.getDefault().post(new RongMsgEvent(message));

        sendMessage(locationMessage);
    }


    /**
     * Posts the local echo under LN:ShareMsg, then sends with the caller's callback.
     */
    public static void sendShareMessage(LNShareMessage shareMessage, IRongCallback.ISendMessageCallback sendMessageCallback) {

        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,shareMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"" );
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:ShareMsg");

        EventBus.getDefault().post(new RongMsgEvent(message));

        sendMessage(shareMessage, sendMessageCallback);
    }


    /**
     * Sends a HasRead command 500 ms later through a Handler created on the calling thread, so
     * that thread needs a Looper. When the send succeeds, the local row for the hash gets the read
     * time and a refresh event is posted. Failures are ignored.
     */
    public static void sendHasReadCMD(final String hashValue ,final long readTime){

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CMDHasReadType hasRead = new CMDHasReadType(hashValue , readTime);
                String msg = new Gson().toJson(hasRead);


                MyLog.e("=======发送Readcmd消息============");
                MyLog.e("hashValue======="+hashValue+"=");
                MyLog.e("readTime======="+readTime+"=");
                MyLog.e("==ext=>"+msg);

                sendCommandMessage("HasRead", hasRead, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {

                        // The row is looked up only after the send succeeds, so the local read
                        // time changes only once the command has gone out.
                        MessageType messageType = RongHelper.findMessageByHashId(hashValue);
                        if (messageType != null) {
                            RongHelper.updateDB(messageType, RongHelper.SET_READ_TIME, Long.toString(readTime));
                            EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        } ,500);



    }

    /**
     * Sends a DatingMessage command. When the send succeeds, the stored dating row gets the new
     * status and a refresh is posted. The appointment copy held by OtherHelper is updated as well,
     * and a status of 2 also triggers commitAppointment for that hash.
     */
    public static void sendDatingMsgCMD(final CMDDatingMsgType datingMsgType, RongIMClient.ResultCallback rongCallBack){
        String msg = new Gson().toJson(datingMsgType);

        MyLog.e("=======发送sendDatingMsgCMD消息============");
        MyLog.e("hashValue======="+datingMsgType.getHashValue()+"=");
        MyLog.e("State======="+datingMsgType.getStatus()+"=");
        MyLog.e("==ext=>"+msg);

        sendCommandMessage("DatingMessage", datingMsgType, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

                MessageType messageType = RongHelper.findMessageByHashId(datingMsgType.getHashValue());

                if (messageType != null) {
                    RongHelper.updateDB(messageType, RongHelper.SET_DATING_STATE, String.valueOf(datingMsgType.getStatus()));

                    EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));

                    LNDatingMessage datingMessage = OtherHelper.getInstance().getDatingBody(datingMsgType.getHashValue());
                    if (datingMessage != null) {
                        OtherHelper.getInstance().updateAppointmentBodySP(datingMsgType.getStatus(), datingMessage);
                    }
                    // Only status 2 triggers commitAppointment; other statuses just update the
                    // stored copies.
                    if (datingMsgType.getStatus() == 2) {
                        OtherHelper.getInstance().commitAppointment(datingMsgType.getHashValue());
                    }
                }

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Delegates with a ResultCallback that only logs.
     */
    public static void sendDatingMsgCMD(final CMDDatingMsgType datingMsgType){
        RongHelper.sendDatingMsgCMD(datingMsgType, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                MyLog.e("---------------onSuccess-"+o.toString());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                MyLog.e("---------------onError-"+e.getMessage());
            }
        });
    }

    /**
     * Sends a GuessMessage command. When the send succeeds, the stored guess row gets the new
     * status, a refresh is posted, and GameCenter's stored game copy is updated if it has one for
     * the hash.
     */
    public static void sendGuessMessageCMD(final CMDGuessType guessType){

        sendCommandMessage("GuessMessage", guessType, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

                MessageType messageType = RongHelper.findMessageByHashId(guessType.getHashValue());
                if (messageType != null) {

                    RongHelper.updateDB(messageType, RongHelper.SET_GUESS_STATE, String.valueOf(guessType.getStatus()));

                    EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));

                    LNGuessMessage guessMessage = GameCenter.getInstance().getLNGuessMessage(guessType.getHashValue());
                    if (guessMessage != null) {
                        GameCenter.getInstance().updateGameBodySP(guessType.getStatus(), guessMessage);
                    }
                }

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Sends a DistanceMessage command. When the send succeeds, the stored distance row gets the
     * new status and a refresh is posted; errors are ignored.
     */
    public static void sendDistanceMessageCMD(final CMDDistanceType distanceType){

        sendCommandMessage("DistanceMessage", distanceType, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {

                MessageType messageType = RongHelper.findMessageByHashId(distanceType.getHashValue());

                if (messageType != null) {

                    RongHelper.updateDB(messageType, RongHelper.SET_DISTANCE_STATE, String.valueOf(distanceType.getStatus()));

                    EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));
                }


            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }





    /** ************************************************  以下是游戏消息  *************************************************************************************/

    public static void sendGuessOperationCMD(CMDGuessOperationType operationType){

        // Serialized only for the log line; sendCommandMessage serializes the payload again for
        // the message itself.
        String msg = new Gson().toJson(operationType);

        MyLog.e("=======发送sendGuessOperationCMD消息============");

        MyLog.e("==ext=>"+msg);

        // Uses the dummy callback, so the operation is sent without updating any stored row.
        sendCommandMessage("GuessOperation", operationType, RongListener.getInstance().dummySendMessageCallback);
    }




    public static void sendGuessDataCMD(CMDGuessData guessData){

        String msg = new Gson().toJson(guessData);

        MyLog.e("=======发送sendGuessOperationCMD消息============");

        MyLog.e("==ext=>"+msg);

        // The callback ignores every outcome, so game data is sent without any local update or
        // error report.
        sendCommandMessage("GuessData", guessData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        } );
    }



    /**
     * Removes the access_token parameter from the guide URL, builds a share message and posts its
     * local echo. It then sends through sendShareMessage, which posts its own echo as well. A
     * non-null listener gets taskOk(null) on success and taskError(0) on failure.
     */
    public static void sendShareGuide(final ShareTaType guide , final TaskListener taskListener){

        String url = StringUtil.removeParamsForUrl(guide.getUrl() , "access_token");
        LNShareMessage shareMessage = new LNShareMessage(guide.getTitle(),guide.getIcon(),guide.getDesc(),url,
                guide.getSource(),guide.getType(), guide.getExtra(),
                0
        );
        final LNMessage message = LNMessage.obtain(App.getInstance().getPreferences().otherId()+"", Conversation.ConversationType.PRIVATE,shareMessage);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(App.getInstance().getPreferences().userId()+"");
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName("LN:ShareMsg");
        EventBus.getDefault().post(new RongMsgEvent(message));


        sendShareMessage(shareMessage, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (taskListener != null) {
                            taskListener.taskOk(null);
                        }

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (taskListener != null) {
                            taskListener.taskError(0);
                        }

                    }
                }
        );
    }

    /**
     * Sends a Typing command carrying the given conversation type string, with the dummy callback.
     */
    public static void sendCMDType(String ConversationType){
        sendCommandMessage("Typing", new CMDTypingType(ConversationType), RongListener.getInstance().dummySendMessageCallback);
    }

}
