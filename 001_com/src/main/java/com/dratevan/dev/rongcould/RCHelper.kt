/*
 * Wraps the RongIM client for one user: it connects with a cached or freshly fetched token, keeps
 * chat messages in a local table, and sends messages while tracking their status. connect() and
 * reconnect() obtain a token through getToken and hand it to _connect; on certain connection
 * errors _connect calls _reconnect, which has a limited number of refresh retries. sendMessage can
 * upload media first. It posts a SENDING MessageEvent for the UI, then _sendMessageWithCallback
 * wraps the SDK callback. The wrapper saves the row when the message is attached, flips its status
 * to SENT or FAILED, and announces the change through EventBus. Every database method goes through
 * dbHelper.execute, and string values are placed into WHERE clauses through quoted().
 */
package com.dratevan.dev.rongcould

import com.dratevan.dev.App
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.core.shouldUpload
import com.dratevan.dev.event.ImMessageEvent
import com.dratevan.dev.event.MessageEvent
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage
import com.dratevan.dev.rongcould.MessageType.LNImageMessage
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage
import com.dratevan.dev.rongcould.MessageType.LNShareMessage
import com.dratevan.dev.rongcould.MessageType.LNSystemMessage
import com.dratevan.dev.rongcould.MessageType.LNTextMessage
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage
import com.dratevan.dev.rongcould.type.LNMessage
import com.dratevan.dev.rongcould.type.MessageType
import com.dratevan.dev.rongcould.type.TokenType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.util.ChannelUtils
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.globalDisposables
import com.dratevan.dev.util2.subscribeOnNext
import timber.log.Timber
import io.reactivex.Observable
import io.rong.imlib.IRongCallback.ISendMessageCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.Message.SentStatus
import io.rong.imlib.model.MessageContent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * One instance is tied to a single userId; that id is used for token requests, the RCDBHelper
 * database and the sender id on outgoing messages.
 */
class RCHelper(
    val userId: Int,
    val apiService: LoveNoteApiClient.LoveNoteApiService,
    val userPreferences: UserPreferences
) {
    companion object {
        /**
         * Sets how many refresh-token reconnects _reconnect may make before it gives up, until a
         * success, logout or reconnect() resets the budget.
         */
        const val MAX_LOGIN_RETRY_COUNT = 3
        /**
         * Passed as push data only for LNBaseMessage sends; other content is sent with an empty
         * push payload.
         */
        const val PUSH_CONTENT = "\"{\\\"PushTypeChatMessage\\\": 9}\""
        /**
         * A no-op callback that serves as the default for _sendMessageWithCallback when the caller
         * does not need results.
         */
        val dummySendMessageCallback: ISendMessageCallback = object : ISendMessageCallback {
            override fun onSuccess(message: Message) {}
            override fun onAttached(message: Message) {}
            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {}
        }

        @JvmStatic
        fun getAppKey(): String {
            // The test key is chosen only when both conditions hold: the Z channel and a stored
            // environment of TEST; any other mix gets the production key.
            return if (ChannelUtils.isChannelZ() &&
                ExternalLinkMaker.EnvType.valueOf(PrefereInfo.environment.value) == ExternalLinkMaker.EnvType.TEST
            ) {
                "YOUR_RONG_TEST_APP_KEY"
            } else {
                "YOUR_RONG_APP_KEY"
            }
        }

        @JvmStatic
        private fun trackSendMessage(content: MessageContent, target: ChatTarget) {
            // Maps content classes to analytics labels; LNSystemMessage and any non-LN content
            // fall to "" and are not tracked.
            val type = when (content) {
                is LNTextMessage -> "text"
                is LNExpressionMessage -> "expression"
                is LNDatingMessage -> "dating"
                is LNGuessMessage -> "guess"
                is LNDistanceMessage -> "distance"
                is LNAudioMessage -> "voice"
                is LNImageMessage -> "image"
                is LNVideoMessage -> "video"
                is LNLocationMessage -> "location"
                is LNShareMessage -> "share"
                is LNCinemaMessage -> "cinema"
                else -> ""
            }

            if (type.isEmpty()) {
                return
            }

            val map = mapOf(
                "massage_type" to type
            )
            EventTracker.trackEvent("4_chat_send", map)
        }
    }

    /**
     * Written only by the connect callbacks: true after onSuccess, false after onError or
     * onTokenIncorrect.
     */
    var connected = false

    val rongClient = RongIMClient.getInstance()
    val dbHelper = RCDBHelper(userId)

    /**
     * Decremented by _reconnect and reset to the maximum by logout, reconnect and a successful
     * connect.
     */
    private var retryTimeLeft = MAX_LOGIN_RETRY_COUNT

    init {
        // Registers the receive listener on the static client, so it applies to every RCHelper
        // rather than just this instance.
        RongIMClient.setOnReceiveMessageListener(RongMessageHandler.getInstance().receiveListener)
    }

    fun logout() {
        RongIMClient.getInstance().logout()
        // Resetting here gives the next login a full retry budget.
        retryTimeLeft = MAX_LOGIN_RETRY_COUNT
    }

    fun connect() {
        Timber.d("connect() called")
        // Uses the cached token when one exists; the subscription is tied to the global
        // disposables, so it is not cancelled with any screen.
        getToken(false).subscribeOnNext {
                _connect(it)
            }.disposeBy(globalDisposables())
    }

    /** Connects only when the client is not connected already (the film heartbeat calls it before each send). */
    fun ensureConnected() {
        // Any status other than CONNECTED, including intermediate ones, starts a new connect().
        if (RongIMClient.getInstance().currentConnectionStatus !=
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            connect()
        }
    }

    fun reconnect() {
        Timber.d("reconnect() called")
        retryTimeLeft = MAX_LOGIN_RETRY_COUNT
        // Clearing the cached token forces getToken(false) to fetch a new one from the API instead
        // of reusing a token that may be stale.
        userPreferences.rongToken = ""
        connect()
    }

    private fun _reconnect() {
        Timber.d("_reconnect() called")
        // At zero the method does nothing. Example: with the budget at 3, three consecutive
        // failures make three refresh fetches and the fourth failure stops.
        if (retryTimeLeft > 0) {
            retryTimeLeft -= 1
            // Always asks the server for a refreshed token (TokenType 1), never the cached one.
            getToken(true).subscribeOnNext {
                    _connect(it)
                }.disposeBy(globalDisposables())
        }
    }

    private fun _connect(token: String) {
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onSuccess(p0: String?) {
                Timber.d("RongIMClient connect success")
                retryTimeLeft = MAX_LOGIN_RETRY_COUNT
                connected = true
            }

            override fun onError(p0: RongIMClient.ErrorCode) {
                Timber.d("RongIMClient connect error: $p0")
                EventTracker.trackEventValue("6_rc_connect_failed", p0.value.toString())
                connected = false
                // Only this listed set of error codes, plus three raw numeric values, triggers an
                // automatic retry; other errors leave the client disconnected.
                if (p0 == RongIMClient.ErrorCode.PARAMETER_ERROR ||
                    p0 == RongIMClient.ErrorCode.UNKNOWN ||
                    p0 == RongIMClient.ErrorCode.BIZ_ERROR_INVALID_PARAMETER ||
                    p0 == RongIMClient.ErrorCode.BIZ_ERROR_DATABASE_ERROR ||
                    p0.value == 34001 || p0.value == 32054 || p0.value == 32061
                ) {
                    _reconnect()
                }
            }

            override fun onTokenIncorrect() {
                Timber.d("token incorrect")
                connected = false
                _reconnect()
            }
        })
    }

    private fun getToken(refresh: Boolean): Observable<String> {
        // refresh=true always calls the API with TokenType(1). Otherwise a non-empty cached token
        // is reused, and an empty cache falls back to the API with TokenType(0).
        val tokenObservable = if (refresh)
            apiService.getRongToken(userId, TokenType(1))
                .map {
                    // A response with no data yields "", and that empty string is also cached, so
                    // the next non-refresh call goes back to the API.
                    it.data?.token ?: ""
                }
        else
            if (userPreferences.rongToken.isNotEmpty())
                Observable.just(userPreferences.rongToken)
            else
                apiService.getRongToken(userId, TokenType(0))
                    .map {
                        it.data?.token ?: ""
                    }
        // Every emitted token, fetched or cached, is written back to preferences.
        return tokenObservable.applySchedulers().doOnNext { t: String ->
            userPreferences.rongToken = t
        }
    }

    fun getMessages(target: ChatTarget, time: Long, limit: Int): List<MessageType> {
        // Pages backwards in time: rows older than time, newest first, for this target and
        // conversation type; a null result from execute becomes an empty list.
        return dbHelper.execute { dbUtils ->
            dbUtils.findAllByWhere(
                MessageType::class.java,
                "target_id=${quoted(target.targetId)} and category_id=${target.getConversationType().value} and send_time < $time ORDER BY send_time DESC LIMIT + $limit"
            )
        } ?: emptyList()
    }

    /**
     * Wraps the value in double quotes and doubles any inner quote, so a"b becomes "a""b"; a null
     * value becomes the text "null".
     */
    private fun quoted(value: Any?): String =
        "\"" + value.toString().replace("\"", "\"\"") + "\""

    fun clearConversationForTarget(target: ChatTarget) {
        dbHelper.execute { dbUtils ->
            dbUtils.deleteByWhere(MessageType::class.java,
                "target_id=${quoted(target.targetId)} and category_id=${target.getConversationType().value}"
            )
        }
    }

    fun clearConversations() {
        // Passes an empty WHERE clause for every MessageType row rather than filtering by target.
        dbHelper.execute {
            it.deleteByWhere(
                MessageType::class.java,
                ""
            )
        }
    }

    fun getLatestMessageForTarget(target: ChatTarget): MessageType? {
        val messages =
            dbHelper.execute {
                it.findAllByWhere(
                    MessageType::class.java,
                    "target_id=${quoted(target.targetId)} and category_id=${target.getConversationType().value} ORDER BY send_time DESC LIMIT 1"
                )
            } ?: emptyList()
        return messages.firstOrNull()
    }

    /**
     * Loads every matching unread row and counts them in memory; only messages from the given
     * sender with read_status 0 are counted.
     */
    fun getUnreadMessageCountForTarget(target: ChatTarget, sender: Int): Int {
        val messages =
            dbHelper.execute {
                it.findAllByWhere(
                    MessageType::class.java,
                    "target_id=${quoted(target.targetId)} and sender_id=$sender and category_id=${target.getConversationType().value} and read_status=0"
                )
            } ?: emptyList()
        return messages.size
    }

    fun clearUnreadStatusForTarget(target: ChatTarget) {
        dbHelper.execute {
            // Runs raw SQL on RCT_MESSAGE so all unread rows for the target are marked read in one
            // statement.
            it.a(
                "update RCT_MESSAGE set read_status=1 where target_id=${quoted(target.targetId)} and category_id=${target.getConversationType().value} and read_status=0"
            )
        }
    }

    /**
     * ln_hash_id is the key used to match a locally saved row with later SDK callbacks for the
     * same message.
     */
    fun findMessageByHashId(hashValue: String): MessageType? {
        return dbHelper.execute {
            it.findAllByWhere(
                MessageType::class.java,
                "ln_hash_id=${quoted(hashValue)}"
            )?.firstOrNull()
        }
    }

    fun findMessageById(id: Int): MessageType? {
        return dbHelper.execute {
            it.findById(
                id,
                MessageType::class.java
            )
        }
    }

    fun findMessageByTag(tag: String): List<MessageType> {
        return dbHelper.execute { dbUtils ->
            dbUtils.findAllByWhere(
                MessageType::class.java,
                "clazz_name=${quoted(tag)} ORDER BY id DESC"
            )
        } ?: emptyList()
    }

    /**
     * Works as an upsert keyed on ln_hash_id: an existing row's id is copied into message before
     * the update, so the row keeps its identity; otherwise a new row is inserted.
     */
    fun saveMessage(message: MessageType) {
        dbHelper.execute {
            val messages =
                it.findAllByWhere(MessageType::class.java, "ln_hash_id=${quoted(message.ln_hash_id)}") ?: emptyList()
            if (messages.size > 0) {
                val entity = messages[0]
                message.id = entity.id
                it.update(message, "ln_hash_id = ${quoted(message.ln_hash_id)}")
            } else {
                it.save(message)
            }
        }
    }

    /**
     * Unlike saveMessage, this relies on the message's own id and does no lookup by hash.
     */
    fun updateMessage(message: MessageType) {
        dbHelper.execute {
            it.update(message)
        }
    }

    fun deleteMessage(message: MessageType) {
        dbHelper.execute {
            it.delete(message)
        }
    }

    fun deleteMessageById(id: Int) {
        dbHelper.execute {
            it.a("DELETE FROM RCT_MESSAGE WHERE id = $id")
        }
    }

    fun sendMessage(content: MessageContent, target: ChatTarget): Observable<Unit> {
        // Content that needs no upload is shown in the UI as SENDING at once; uploadable content
        // is shown only after its upload finishes.
        if (content !is Uploadable || !content.shouldUpload()) {
            postRongMsgEvent(content, target)
        }

        return if (content is Uploadable && content.shouldUpload()) {
            // This path is cold: nothing is uploaded or sent until the caller subscribes. The
            // returned URL is set on the audio, video or image content before the send.
            UploadResourceTask(App.getInstance(), content).run().flatMap {
                when (content) {
                    is LNAudioMessage -> content.url = it.downloadUrl()
                    is LNVideoMessage -> content.url = it.downloadUrl()
                    is LNImageMessage -> content.url = it.downloadUrl()
                }
                postRongMsgEvent(content, target)
                _sendMessage(content, target)
            }
        } else {
            // autoConnect(0) starts the send immediately, even with no subscriber. replay() lets a
            // later subscriber still receive the outcome.
            _sendMessage(content, target).replay().autoConnect(0)
        }
    }

    private fun _sendMessage(content: MessageContent, target: ChatTarget): Observable<Unit> {
        // Turns the callback API into an Observable: success emits one Unit and completes, and any
        // error becomes a Throwable carrying the error code's text.
        return Observable.create { emitter ->
            _sendMessageWithCallback(content, target, object : ISendMessageCallback {

                override fun onAttached(message: Message) {}

                override fun onSuccess(message: Message) {
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }

                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                    emitter.onError(Throwable(errorCode.toString()))
                }
            })
        }
    }

    private fun _sendMessageWithCallback(
        content: MessageContent,
        target: ChatTarget,
        callback: ISendMessageCallback = dummySendMessageCallback
    ) {
        trackSendMessage(content, target)
        // Used only for LNBaseMessage content, which is what makes the casts to LNBaseMessage
        // inside it hold.
        val wrappedCallback = object : ISendMessageCallback {
            override fun onAttached(message: Message) {
                // Stores the message as soon as the SDK attaches it, so there is a SENDING row
                // that onSuccess and onError can later find by hash.
                GlobalScope.launch {
                    val lnContent = message.content as LNBaseMessage
                    // The hash is recomputed before conversion, so the saved ln_hash_id matches
                    // the one that onSuccess and onError look up.
                    lnContent.refreshHashValue()

                    val messageType =
                        LNMessage.convertToMessageType(message)
                    saveMessage(messageType)

                    callback.onAttached(message)
                }
            }

            override fun onSuccess(message: Message) {
                RongMessageHandler.getInstance().trackMessageSent(message)
                Timber.d("发送成功: ${message.messageId}")
                GlobalScope.launch {
                    // The pause gives the onAttached coroutine time to save the row; without that
                    // row the lookup returns null, and both the status update and the UI event are
                    // skipped.
                    delay(500)
                    val lnContent = message.content as LNBaseMessage
                    lnContent.refreshHashValue()

                    val messageType = findMessageByHashId(lnContent.lnHashValue)
                    if (messageType != null) {
                        // Only a row still marked SENDING is moved to SENT, so a status that has
                        // already changed is not overwritten.
                        if (messageType.send_status == SentStatus.SENDING.value) {
                            messageType.send_status = SentStatus.SENT.value
                        }
                        saveMessage(messageType)
                        //notify chat UI
                        EventBus.getDefault().post(ImMessageEvent(
                            lnContent.lnHashValue,
                            100,
                            0.0f,
                            RongMessageHelper.toLNMessage(messageType) as Message
                        ))
                    }

                    // Film-request cleanup is wrapped so that an exception there cannot stop
                    // callback.onSuccess from running.
                    try {
                        App.getInstance().userComponent?.rongSendHelper()?.let {
                            if (it.hasFilmRequestHere()) {
                                it.clearFilmRequestExcludeHashValue(lnContent.lnHashValue)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    callback.onSuccess(message)
                }
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                Timber.d("发送失败: $errorCode")
                EventTracker.trackEvent("4_chat_send", mapOf("success" to "no"))
                // Over-frequency errors are retried after 500 ms with the same content and
                // callback, with no retry limit. The row stays SENDING and the caller's callback
                // is not told of the error.
                if (errorCode == RongIMClient.ErrorCode.MSG_SEND_OVERFREQUENCY) {
                    GlobalScope.launch {
                        delay(500)
                        _sendMessageWithCallback(content, target, callback)
                    }
                } else {
                    EventTracker.trackEventValue("4_chat_send_failed", "${errorCode.value}")
                    // A channel-invalid error also clears the token and reconnects, and the
                    // message is still marked as failed below.
                    if (errorCode == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
                        reconnect()
                    }

                    GlobalScope.launch {
                        delay(500)
                        val lnContent = message.content as LNBaseMessage
                        lnContent.refreshHashValue()

                        val messageType = findMessageByHashId(lnContent.lnHashValue)
                        if (messageType != null) {
                            // Mirrors the success path: a row still SENDING becomes FAILED, and
                            // the UI event carries a different status code from the success event.
                            if (messageType.send_status == SentStatus.SENDING.value) {
                                messageType.send_status = SentStatus.FAILED.value
                            }
                            saveMessage(messageType)
                            //notify chat UI
                            EventBus.getDefault().post(ImMessageEvent(
                                lnContent.lnHashValue,
                                300,
                                0.0f,
                                RongMessageHelper.toLNMessage(messageType) as Message
                            ))
                        }
                        // The caller is told of the failure only after the row is updated, so an
                        // Observable from _sendMessage errors after the database reflects FAILED.
                        callback.onError(message, errorCode)
                    }
                }
            }
        }
        if (content is LNBaseMessage) {
            rongClient.sendMessage(target.getConversationType(),
                target.targetId,
                content,
                getNotificationTextOfMessage(content),
                PUSH_CONTENT,
                wrappedCallback)
        } else {
            // Non-LN content bypasses the wrapper: no tracking callbacks, no database row and no
            // UI events; the caller's callback is passed to the SDK directly.
            rongClient.sendMessage(target.getConversationType(),
                target.targetId,
                content,
                "",
                "",
                callback)
        }
    }

    private fun getNotificationTextOfMessage(message: LNBaseMessage): String {
        return RongMessageHelper.describeMessage(message)
    }

    fun postRongMsgEvent(content: MessageContent, target: ChatTarget) {
        // Gives each LN content type an object name for the UI event; unknown content gets "" and
        // no event is posted.
        val className = when (content) {
            is LNTextMessage -> "LN:TxtMsg"
            is LNExpressionMessage -> "LN:ExpMsg"
            is LNDatingMessage -> "LN:DtMsg"
            is LNGuessMessage -> "LN:GusMsg"
            is LNDistanceMessage -> "LN:DistanceMsg"
            is LNAudioMessage -> "LN:VicMsg"
            is LNImageMessage -> "LN:ImgMsg"
            is LNVideoMessage -> "LN:VdoMsg"
            is LNLocationMessage -> "LN:LocMsg"
            is LNShareMessage -> "LN:ShareMsg"
            is LNSystemMessage -> "LN:SysNtf"
            is LNCinemaMessage -> "LN:CinemaMsg"
            else -> ""
        }
        if (className.isNotEmpty()) {
            EventBus.getDefault().post(
                MessageEvent(
                    LNMessage.obtain(
                        target.targetId,
                        target.getConversationType(),
                        content
                    ).apply {
                        // The local copy is stamped as outgoing and SENDING with the current time,
                        // so the chat UI can show it before the SDK reports back.
                        messageDirection = Message.MessageDirection.SEND
                        senderUserId = userId.toString()
                        objectName = className
                        sentTime = System.currentTimeMillis()
                        sentStatus = SentStatus.SENDING
                    }
                )
            )
        }
    }
}
