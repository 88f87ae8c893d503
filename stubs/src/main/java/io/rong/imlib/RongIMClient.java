// Stand-in for the Rongcloud IM client (no registry serves the SDK). The service side runs here, in this process:
// connect() takes the token that the backend stand-in issues ("rc-<userId>-<secret>") and signs that user in; a
// message sent is encoded by its registered content class, rebuilt on the receiving side through that class's
// byte[] constructor and queued for the target user, who gets it through the app's OnReceiveMessageListener,
// unread, at once when it is the signed-in user, else on that user's next connect (the app keeps the history and
// the read state of each conversation in its own table).
package io.rong.imlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_CHANNEL_INVALID(30001, "connection unavailable"),
        MSG_SEND_OVERFREQUENCY(20604, "sending too often"),
        BIZ_ERROR_DATABASE_ERROR(33002, "database error"),
        BIZ_ERROR_INVALID_PARAMETER(33003, "invalid parameter"),
        BIZ_ERROR_CONNECTING(33001, "not connected"),
        PARAMETER_ERROR(-3, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages follow in this delivery. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> contentTypes = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static String appKey;
    private static Context appContext;

    /** The service side: the messages waiting for each user. */
    private static final Map<String, List<Message>> pending = new HashMap<>();
    private static int lastMessageId;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String userId;
    private String token;

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static synchronized void registerMessageType(Class<? extends MessageContent> type)
            throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        contentTypes.put(tag.value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        String[] parts = token == null ? new String[0] : token.split("-", 3);
        if (appKey == null) {
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            callback.onError(ErrorCode.PARAMETER_ERROR);
        } else if (parts.length != 3 || !parts[0].equals("rc") || parts[1].isEmpty() || parts[2].isEmpty()) {
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            callback.onTokenIncorrect();
        } else {
            instance.token = token;
            instance.userId = parts[1];
            openStorage(instance.userId);
            instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(instance.userId);
            instance.deliverPending();
        }
        return instance;
    }

    /**
     * The signed-in user's local message store, files/&lt;appKey&gt;/&lt;userId&gt;/storage, with its RCT_MESSAGE table,
     * created on the first connect (the app opens a copy of it for its chat history).
     */
    private static void openStorage(String user) {
        if (appContext == null) return;
        File file = new File(appContext.getFilesDir(), appKey + "/" + user + "/storage");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS RCT_MESSAGE (id INTEGER PRIMARY KEY AUTOINCREMENT, target_id TEXT,"
                    + " category_id INTEGER, message_direction INTEGER, read_status INTEGER, receive_time INTEGER,"
                    + " send_time INTEGER, clazz_name TEXT, content TEXT, send_status INTEGER, sender_id TEXT,"
                    + " extra_column1 TEXT, extra_column2 TEXT, extra_column3 TEXT, extra_column4 TEXT,"
                    + " extra_column5 TEXT, extra_column6 TEXT, extra_content TEXT)");
        } finally {
            db.close();
        }
    }

    /** Connects again with the token of the last successful connect. */
    public void reconnect(ConnectCallback callback) {
        connect(token, callback);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        userId = null;
        token = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag == null || targetId == null || targetId.isEmpty() || contentTypes.get(tag.value()) != content.getClass()) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.PARAMETER_ERROR);
            return;
        }
        message.setObjectName(tag.value());
        String sender;
        synchronized (RongIMClient.class) {
            sender = userId;
            message.setSenderUserId(sender);
            message.setMessageId(++lastMessageId);
        }
        callback.onAttached(message);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Message received;
        try {
            received = receivedCopy(message, tag, content.encode(), sender);
        } catch (ReflectiveOperationException | RuntimeException e) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.BIZ_ERROR_INVALID_PARAMETER);
            return;
        }
        synchronized (RongIMClient.class) {
            pendingFor(targetId).add(received);
        }
        routeToAppServer(message, tag, content.encode());
        message.setSentStatus(Message.SentStatus.SENT);
        callback.onSuccess(message);
        if (targetId.equals(userId)) {
            deliverPending();
        }
    }

    /**
     * Message routing: the service posts each message it keeps (ISPERSISTED) to the app's server (the setting
     * lovenote.backend), which keeps the couple's history; commands, without the setting, or when the server does
     * not answer, nothing is routed.
     */
    private static void routeToAppServer(Message sent, MessageTag tag, byte[] data) {
        String server = System.getProperty("lovenote.backend");
        if (server == null || (tag.flag() & MessageTag.ISPERSISTED) == 0) return;
        try {
            JSONObject body = new JSONObject().put("from_id", sent.getSenderUserId()).put("target_id", sent.getTargetId())
                    .put("classname", tag.value()).put("content", new String(data, StandardCharsets.UTF_8))
                    .put("time", sent.getSentTime());
            HttpURLConnection http = (HttpURLConnection) new URL(server + "/rong/message/route").openConnection();
            http.setConnectTimeout(2000);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            http.getResponseCode();
            http.disconnect();
        } catch (IOException | JSONException e) {
            RLog.e("RongIMClient", "message routing failed", e);
        }
    }

    /** The target's copy: its content rebuilt from the bytes sent, as the receiving client decodes it. */
    private static synchronized Message receivedCopy(Message sent, MessageTag tag, byte[] data, String sender)
            throws ReflectiveOperationException {
        Constructor<? extends MessageContent> decoder = contentTypes.get(tag.value()).getConstructor(byte[].class);
        Message copy = Message.obtain(sender, sent.getConversationType(), decoder.newInstance((Object) data));
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSenderUserId(sender);
        copy.setObjectName(sent.getObjectName());
        copy.setSentStatus(Message.SentStatus.SENT);
        copy.setSentTime(sent.getSentTime());
        copy.setReceivedTime(System.currentTimeMillis());
        copy.setReceivedStatus(new Message.ReceivedStatus(0));
        copy.setUId(sent.getUId());
        copy.setExtra(sent.getExtra());
        copy.setMessageId(++lastMessageId);
        return copy;
    }

    private static List<Message> pendingFor(String user) {
        List<Message> list = pending.get(user);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(user, list);
        }
        return list;
    }

    private void deliverPending() {
        List<Message> batch;
        synchronized (RongIMClient.class) {
            batch = pending.remove(userId);
        }
        if (batch == null) return;
        for (int i = 0; i < batch.size(); i++) {
            if (receiveListener != null) {
                receiveListener.onReceived(batch.get(i), batch.size() - 1 - i);
            }
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onChanged(newStatus);
        }
    }
}
