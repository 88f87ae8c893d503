/*
 * Bridges the app's custom Rong IM content classes and its stored MessageType rows. It registers
 * the custom classes with RongIMClient and builds preview text for incoming content. It also turns
 * stored rows back into LNMessage objects by picking a class from the row's clazz_name and
 * deserializing its JSON with Gson. updateMessageField edits fields inside that stored JSON and
 * saves the row through the user component's rongHelper. Guess-game commands go out through
 * rongSendHelper, and when a guess command completes, the matching stored row gets its status, a
 * RefreshMessageEvent is posted and GuessManager's copy is updated. Every persistence or sending
 * step does nothing when App has no user component.
 */
package com.dratevan.dev.rongcould;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.di.MainComponent;
import com.dratevan.dev.event.RefreshMessageEvent;
import com.dratevan.dev.net.modular.LoverModular;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.ShowChatInfo;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessOperationType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDGuessType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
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
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util2.RxActions;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

public class RongMessageHelper {
    /**
     * These are action codes for updateMessageField. ACTION_HASH_ID copies the hash value out of
     * the stored JSON into the row's ln_hash_id, and ACTION_READ_TIME rewrites read_time inside
     * the JSON. Each status code (3 to 6) takes effect only for the one class name whose branch
     * checks it.
     */
    public static final int ACTION_HASH_ID = 1;
    public static final int ACTION_READ_TIME = 2;
    //约会
    public static final int ACTION_DATING_STATUS = 3;
    //游戏
    public static final int ACTION_GUESS_STATUS = 4;
    //距离
    public static final int ACTION_DISTANCE_STATUS = 5;
    //影院
    public static final int ACTION_CINEMA_STATUS = 6;

    /**
     * All thirteen registrations share one try block. If one throws AnnotationNotFoundException,
     * the trace is printed and the classes listed after it stay unregistered.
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
            RongIMClient.registerMessageType(LNCinemaMessage.class);
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the preview text for a piece of content. Text messages get a nickname prefix followed
     * by either their content or a fixed notice, depending on the stored lover settings. Other
     * known types get a fixed phrase, and share messages supply their own text. Anything else,
     * including null, LNSystemMessage and LNCommandMessage, yields an empty string.
     */
    static String describeMessage(MessageContent messageContent) {
        if (messageContent instanceof LNTextMessage) {
            AppPreferences appPreferences = App.getInstance().getPersistence();
            LoverModular.LoverSettingInfo loverSettingInfo = appPreferences.getLoverSettings();
            UserType userType = appPreferences.getUserType();
            // The gender defaults to 1 when no UserType is stored. That default decides both which
            // show flag is read and which fixed pronoun prefix is used.
            int gender = 1;
            if (userType != null) {
                gender = userType.getGender();
            }


            ShowChatInfo showChatInfo = null;
            if (loverSettingInfo != null) {
                showChatInfo = loverSettingInfo.getShow_chatinfo();
            }

            // Message text is shown by default. When settings exist, gender 1 reads the isFemale
            // flag and any other gender reads isMale. For example, gender 2 with isMale false
            // hides the text and shows the fixed notice instead.
            boolean showChat = true;

            if (showChatInfo != null) {
                if (gender == 1) {
                    showChat = showChatInfo.isFemale();
                } else {
                    showChat = showChatInfo.isMale();
                }
            }

            String nickname;
            // The prefix comes from the stored UserType's nickname plus a colon. Only when that
            // nickname is missing or fails StringUtil.isEmpty does the gender-based fixed prefix
            // apply.
            if (userType != null && !StringUtil.isEmpty(userType.getNickname())) {
                nickname = userType.getNickname() + ":";
            } else {
                if (gender == 1) {
                    nickname = "他:";
                } else {
                    nickname = "她:";
                }
            }

            // For example, nickname "nick" and content "hi" give "nick:hi" when showing is
            // allowed. Otherwise the result is "nick:" followed by the fixed notice.
            if (showChat) {
                return nickname + ((LNTextMessage) messageContent).getContent();
            } else {
                return nickname + "发来了一条信息";
            }
        } else if (messageContent instanceof LNExpressionMessage) {
            return "发送了一条大表情";
        } else if (messageContent instanceof LNCinemaMessage) {
            return "发起了一起看";
        } else if (messageContent instanceof LNDatingMessage) {
            return "发起了一次约会";
        } else if (messageContent instanceof LNGuessMessage) {
            return "发起了一次游戏邀请";
        } else if (messageContent instanceof LNDistanceMessage) {
            return "想知道你在哪里";
        } else if (messageContent instanceof LNAudioMessage) {
            return "发送了一条语音消息";
        } else if (messageContent instanceof LNImageMessage) {
            return "发送了一张图片";
        } else if (messageContent instanceof LNVideoMessage) {
            return "发送了一个视频";
        } else if (messageContent instanceof LNLocationMessage) {
            return "发送了一个位置消息";
        } else if (messageContent instanceof LNShareMessage) {
            // Share messages are the only non-text type whose preview comes from the message
            // itself.
            return ((LNShareMessage) messageContent).getNotificationText();
        }
        return "";
    }


    /**
     * The row is saved through the user component's rongHelper. When there is no component, the
     * row is silently not saved.
     */
    public static void saveMessage(MessageType messageType) {
        MainComponent component = App.getInstance().getUserComponent();
        if (component != null) {
            component.rongHelper().saveMessage(messageType);
        }
    }


    public static void deleteMessage(MessageType messageType) {
        MainComponent component = App.getInstance().getUserComponent();
        if (component != null) {
            component.rongHelper().deleteMessage(messageType);
        }
    }

    /**
     * Returns null when there is no user component or when hashId fails StringUtil.isNotEmpty. In
     * those cases the store is never queried.
     */
    @Nullable
    public static MessageType findMessageByHash(String hashId) {
        MainComponent component = App.getInstance().getUserComponent();
        if (component != null && StringUtil.isNotEmpty(hashId)) {
            return component.rongHelper().findMessageByHashId(hashId);
        }
        return null;
    }

    /**
     * Deserializes the row's JSON into the class matching clazz_name, applies the action,
     * re-serializes the JSON where the action changed it, and then saves the row. A row that is
     * non-null with non-null content is saved even if no branch matches the class name or the
     * action. A status code sent to the wrong type leaves the content unchanged but still saves
     * it. Only a null Gson result returns early without saving. For example, ACTION_GUESS_STATUS
     * with "2" on an "LN:GusMsg" row sets status 2, rewrites the content and saves.
     */
    public static void updateMessageField(MessageType messageType, int action, String value) {
        if (messageType != null && messageType.getContent() != null) {
            if ("LN:VicMsg".equals(messageType.getClazz_name())) {
                LNAudioMessage message = new Gson().fromJson(messageType.getContent(), LNAudioMessage.class);
                if (message == null) {
                    return;
                }
                // ACTION_HASH_ID changes only the row's ln_hash_id column and leaves the JSON
                // content untouched.
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {
                    // The value must be a decimal number, because Long.valueOf throws
                    // NumberFormatException for null or non-numeric text. The same holds for
                    // Integer.valueOf in the status branches.
                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }

            } else if ("LN:ImgMsg".equals(messageType.getClazz_name())) {
                LNImageMessage message = new Gson().fromJson(messageType.getContent(), LNImageMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            } else if ("LN:DtMsg".equals(messageType.getClazz_name())) {
                LNDatingMessage message = new Gson().fromJson(messageType.getContent(), LNDatingMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                } else if (action == ACTION_DATING_STATUS) {
                    // The dating status is kept inside the message JSON, not in a separate column,
                    // so the whole content is re-serialized.
                    message.setStatus(Integer.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }

            } else if ("LN:CinemaMsg".equals(messageType.getClazz_name())) {
                LNCinemaMessage message = new Gson().fromJson(messageType.getContent(), LNCinemaMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                } else if (action == ACTION_CINEMA_STATUS) {
                    message.setStatus(Integer.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }

            } else if ("LN:ExpMsg".equals(messageType.getClazz_name())) {
                LNExpressionMessage message = new Gson().fromJson(messageType.getContent(), LNExpressionMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            } else if ("LN:GusMsg".equals(messageType.getClazz_name())) {
                LNGuessMessage message = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                } else if (action == ACTION_GUESS_STATUS) {
                    message.setStatus(Integer.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }

            } else if ("LN:DistanceMsg".equals(messageType.getClazz_name())) {
                LNDistanceMessage message = new Gson().fromJson(messageType.getContent(), LNDistanceMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                } else if (action == ACTION_DISTANCE_STATUS) {
                    message.setStatus(Integer.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }

            } else if ("LN:LocMsg".equals(messageType.getClazz_name())) {
                LNLocationMessage message = new Gson().fromJson(messageType.getContent(), LNLocationMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            } else if ("LN:ShareMsg".equals(messageType.getClazz_name())) {
                LNShareMessage message = new Gson().fromJson(messageType.getContent(), LNShareMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            } else if ("LN:TxtMsg".equals(messageType.getClazz_name())) {
                // The full stored JSON is logged before parsing, for text messages only.
                MyLog.e("content-------" + messageType.getContent());
                LNTextMessage message = new Gson().fromJson(messageType.getContent(), LNTextMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            } else if ("LN:VdoMsg".equals(messageType.getClazz_name())) {
                LNVideoMessage message = new Gson().fromJson(messageType.getContent(), LNVideoMessage.class);
                if (message == null) {
                    return;
                }
                if (action == ACTION_HASH_ID) {
                    messageType.setLn_hash_id(message.getLNHashValue());
                } else if (action == ACTION_READ_TIME) {

                    message.setRead_time(Long.valueOf(value));
                    messageType.setContent(new Gson().toJson(message));
                }
            }
            // Saving happens here for every branch that did not return early, including rows whose
            // class name matched no branch. "LN:SysNtf" is one such name, because it is handled in
            // parseMessageContent but not here.
            saveMessage(messageType);
        }
    }


    /**
     * Copies the stored row's columns into a new LNMessage. messageType must not be null, because
     * its fields are read here before parseMessageContent's own null check.
     */
    public static LNMessage toLNMessage(MessageType messageType) {

        LNMessage message = new LNMessage();

        // A true message_direction means the row was received. False maps to SEND.
        if (messageType.isMessage_direction()) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
        } else {
            message.setMessageDirection(Message.MessageDirection.SEND);
        }

        // The sent status and the conversation type are stored as ints and turned back into SDK
        // enums through their setValue lookups.
        message.setSentStatus(Message.SentStatus.setValue(messageType.getSend_status()));

        message.setMessageId(messageType.getId());

        message.setTargetId(messageType.getTarget_id());

        message.setSenderUserId(messageType.getSender_id());

        message.setConversationType(Conversation.ConversationType.setValue(messageType.getCategory_id()));

        message.setObjectName(messageType.getClazz_name());

        message.setSentTime(messageType.getSend_time());

        message.setReceivedTime(messageType.getReceive_time());


        // Parsing also writes the hash value from the JSON back into messageType. It must
        // therefore run before setHashValue reads ln_hash_id, so the LNMessage carries the
        // refreshed hash.
        MessageContent messageContent = parseMessageContent(messageType);


        message.setContent(messageContent);

        message.setHashValue(messageType.getLn_hash_id());
        message.setRemoteId(messageType.getRemote_id());

        //将额外信息内容赋值
        message.setExtra(messageType.getExtra_content());

        return message;
    }

    /**
     * Picks the content class by clazz_name, deserializes the JSON and copies the message's hash
     * value into the row's ln_hash_id as a side effect. It returns null for a null row, for empty
     * or null content, and for any class name not listed, so the resulting LNMessage has no
     * content in those cases.
     */
    private static MessageContent parseMessageContent(MessageType messageType) {
        MessageContent messageContent;
        // The empty-string test comes first, but "".equals is false for null, so null content
        // still reaches the second test without an exception.
        if (messageType == null || "".equals(messageType.getContent()) || messageType.getContent() == null) {
            return null;
        } else {
            if ("LN:VicMsg".equals(messageType.getClazz_name())) {
                LNAudioMessage message = new Gson().fromJson(messageType.getContent(), LNAudioMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:ImgMsg".equals(messageType.getClazz_name())) {
                LNImageMessage message = new Gson().fromJson(messageType.getContent(), LNImageMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:CinemaMsg".equals(messageType.getClazz_name())) {
                LNCinemaMessage message = new Gson().fromJson(messageType.getContent(), LNCinemaMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:DtMsg".equals(messageType.getClazz_name())) {
                LNDatingMessage message = new Gson().fromJson(messageType.getContent(), LNDatingMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:ExpMsg".equals(messageType.getClazz_name())) {
                LNExpressionMessage message = new Gson().fromJson(messageType.getContent(), LNExpressionMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:GusMsg".equals(messageType.getClazz_name())) {
                LNGuessMessage message = new Gson().fromJson(messageType.getContent(), LNGuessMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:DistanceMsg".equals(messageType.getClazz_name())) {
                LNDistanceMessage message = new Gson().fromJson(messageType.getContent(), LNDistanceMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:LocMsg".equals(messageType.getClazz_name())) {
                LNLocationMessage message = new Gson().fromJson(messageType.getContent(), LNLocationMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:ShareMsg".equals(messageType.getClazz_name())) {
                LNShareMessage message = new Gson().fromJson(messageType.getContent(), LNShareMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:TxtMsg".equals(messageType.getClazz_name())) {
                LNTextMessage message = new Gson().fromJson(messageType.getContent(), LNTextMessage.class);
                messageContent = message;
                MyLog.e("messageType.getThumbnail()---------" + messageType.getContent());
                MyLog.e("message.getLNHashValue()---------" + message.getLNHashValue());

                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:VdoMsg".equals(messageType.getClazz_name())) {
                LNVideoMessage message = new Gson().fromJson(messageType.getContent(), LNVideoMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else if ("LN:SysNtf".equals(messageType.getClazz_name())) {
                LNSystemMessage message = new Gson().fromJson(messageType.getContent(), LNSystemMessage.class);
                messageContent = message;
                messageType.setLn_hash_id(message.getLNHashValue());
            } else {
                messageContent = null;
            }

        }
        return messageContent;
    }


    /**
     * Sends the guess type as a "GuessMessage" command through rongSendHelper. The callback
     * wrapped by RxActions.wrap receives the Unit result and then updates the local copies.
     * Without a user component nothing is sent.
     */
    public static void sendGuessCommand(CMDGuessType guessMessage) {
        MainComponent component = App.getInstance().getUserComponent();
        if (component != null) {

            component.rongSendHelper().sendCommandMessage("GuessMessage", guessMessage).subscribe(RxActions.wrap((disposable -> {

                handleGuessCommand(guessMessage, disposable);

            })));
        }
    }

    /**
     * Looks up the stored row by the command's hash. If none is found, no status update, event or
     * GuessManager change happens. Otherwise the status is written into the row's JSON and saved
     * first, then a RefreshMessageEvent with the row's hash is posted, and finally GuessManager's
     * in-memory message is updated if it has one.
     */
    private static void handleGuessCommand(CMDGuessType guessMessage, Unit disposable) throws Exception {
        MessageType messageType = RongMessageHelper.findMessageByHash(guessMessage.getHashValue());
        if (messageType != null) {
            // The status is passed as text because updateMessageField takes a String and parses it
            // back with Integer.valueOf.
            RongMessageHelper.updateMessageField(messageType, RongMessageHelper.ACTION_GUESS_STATUS, String.valueOf(guessMessage.getStatus()));
            EventBus.getDefault().post(new RefreshMessageEvent(messageType.getLn_hash_id()));

            LNGuessMessage message = GuessManager.getInstance().findMessage(guessMessage.getHashValue());

            if (message != null) {
                GuessManager.getInstance().updateMessage(guessMessage.getStatus(), message);
            }
        }
    }

    /**
     * Sends the operation as a "GuessOperation" command through rongSendHelper. Unlike
     * sendGuessCommand, completion does not touch any stored message, and nothing is sent without
     * a user component.
     */
    public static void sendGuessOperation(CMDGuessOperationType type) {
        MainComponent component = App.getInstance().getUserComponent();
        if (component != null) {

            component.rongSendHelper().sendCommandMessage("GuessOperation", type).subscribe(RxActions.wrap((disposable -> {

                onGuessOperationDone(disposable);

            })));
        }
    }

    private static void onGuessOperationDone(Unit disposable) throws Exception {

    }

}
