/*
 * Sends custom chat messages to one chat target through an RCHelper and keeps stored messages in
 * step with what was sent. Sends made through sendMessage record their subscription in a shared
 * CompositeDisposable, which isRunning and stop read. Command sends serialize a BaseCMDType
 * payload with Gson; the has-read, distance, dating and cinema variants then rewrite one field of
 * the stored message found by hash id and post a RefreshMessageEvent. The appointment and film
 * queries read stored messages by tag and feed the clear methods, which send a status-4 command
 * per open entry.
 */
package com.dratevan.dev.rongcould

import com.google.gson.Gson
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.event.EnabledEvent
import com.dratevan.dev.event.RefreshMessageEvent
import com.dratevan.dev.rongcould.MessageType.CommandType.BaseCMDType
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDatingMsgType
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDDistanceType
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDHasReadType
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDTypingType
import com.dratevan.dev.rongcould.MessageType.CommandType.TextExtaType
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage
import com.dratevan.dev.rongcould.MessageType.LNCommandMessage
import com.dratevan.dev.rongcould.MessageType.LNDatingMessage
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage
import com.dratevan.dev.rongcould.MessageType.LNGuessMessage
import com.dratevan.dev.rongcould.MessageType.LNImageMessage
import com.dratevan.dev.rongcould.MessageType.LNLocationMessage
import com.dratevan.dev.rongcould.MessageType.LNShareMessage
import com.dratevan.dev.rongcould.MessageType.LNTextMessage
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util2.RxSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.rong.imlib.model.MessageContent
import org.greenrobot.eventbus.EventBus

/**
 * Each instance is bound to one ChatTarget, and every send goes to that target.
 */
class RCSendHelper(
        val rongHelper: RCHelper,
        val target: ChatTarget,
        val gson: Gson
) {

    //已经存在的约会
    fun currentAppointments(): List<LNDatingMessage> {
        // Only stored messages with a hash id are kept, since later status commands and database
        // updates look messages up by it; of those, only dating messages with status 1 are
        // returned.
        return rongHelper.findMessageByTag("LN:DtMsg")
                .filter {
                    !it.ln_hash_id.isNullOrBlank()
                }
                .map {
                    RongMessageHelper.toLNMessage(it).content
                }.filterIsInstance<LNDatingMessage>().filter {
                    it.status == 1
                }
    }

    //是否已经有约会了
    fun hasAppointmentHere(): Boolean = currentAppointments().isNotEmpty()

    //给所有已经存在的约会发送状态为4的命令消息
    fun clearAppointment() {
        // Each open appointment gets its own status-4 dating command, which also rewrites its
        // stored status; the sends run fire-and-forget under the shared RxSchedulers disposables,
        // so this returns before any finishes.
        val datingMessages = currentAppointments()
        datingMessages.forEach {
            RxSchedulers.execute(sendDatingCommandMessage(
                    CMDDatingMsgType(it.LNHashValue,
                            4)))
                    .disposeBy(RxSchedulers.disposables())
        }
    }

    //已经存在的约电影
    fun currentFilmRequests(): List<LNCinemaMessage> {
        return rongHelper.findMessageByTag("LN:CinemaMsg")
                .filter {
                    !it.ln_hash_id.isNullOrBlank()
                }
                .map {
                    RongMessageHelper.toLNMessage(it).content
                }
                .filterIsInstance<LNCinemaMessage>().filter {
                    it.status == 1
                }
    }

    //是否存在约电影
    fun hasFilmRequestHere(): Boolean = currentFilmRequests().isNotEmpty()

    /**
     * CMDCinemaMessageType takes the status first and the hash second, the reverse of
     * CMDDatingMsgType.
     */
    fun clearFilmRequest() {
        val filmRequests = currentFilmRequests()
        filmRequests.forEach {
            RxSchedulers.execute(
                    sendCinemaCommandMessage(
                            CMDCinemaMessageType(4,
                                    it.LNHashValue)))
                    .disposeBy(RxSchedulers.disposables())

        }
    }

    //除hashValue对应的之外，其余已经存在的约电影都发送状态为4的命令消息
    fun clearFilmRequestExcludeHashValue(hashValue: String) {
        val filmRequests = currentFilmRequests()
        filmRequests.filter {
            // With open requests "a", "b" and "c" and hashValue "b", commands go only to "a" and
            // "c"; a hashValue matching none clears them all.
            it.LNHashValue != hashValue
        }.forEach {
            RxSchedulers.execute(
                    sendCinemaCommandMessage(
                            CMDCinemaMessageType(4,
                                    it.LNHashValue)))
                    .disposeBy(RxSchedulers.disposables())

        }
    }

    /**
     * The subscription is kept in sending so doFinally removes exactly it from running on
     * completion, error or disposal. Nothing is sent or tracked until the Observable is
     * subscribed.
     */
    fun sendMessage(m: MessageContent): Observable<Unit> {
        var sending: io.reactivex.disposables.Disposable? = null
        return rongHelper.sendMessage(m, target)
                .doOnSubscribe { sending = it; running.add(it) }
                .doFinally { sending?.let { running.delete(it) } }
    }

    /** The sends in flight; an incoming cinema message stops them (RongMessageHandler). */
    private val running = io.reactivex.disposables.CompositeDisposable()

    /**
     * True while any send started through sendMessage is subscribed and unfinished.
     */
    fun isRunning(): Boolean = running.size() > 0

    /**
     * clear disposes every tracked send, so their doOnNext database updates and refreshes are
     * skipped if no result has arrived yet.
     */
    fun stop() = running.clear()

    fun sendText(text: String): Observable<Unit> {
        val firstLogin = PrefereInfo.firstLogin
        // A non-zero firstLogin gives extra type 1 and posts EnabledEvent(true); 0 gives extra
        // type 0 and no event. The event is posted before the send is subscribed.
        val needFirst = firstLogin.value != 0

        val typeExtro = if (needFirst) {
            TextExtaType(
            1)
        } else {
            TextExtaType(0)
        }
        if (needFirst){ EventBus.getDefault().post(EnabledEvent(true))}
        val message = LNTextMessage(text, typeExtro, 0, 0L)
        return sendMessage(message)
    }

    /**
     * Images go straight through rongHelper rather than sendMessage, so they are not in running
     * and stop cannot cancel them; flatMap subscribes to all sends together, so results may arrive
     * in any order.
     */
    fun sendImages(items: List<ItemType>): Observable<Unit> = Flowable.fromIterable(items)
            .flatMap { item ->
                val path = item.path
                // Each image message carries its path plus a string form of a copy scaled by
                // ImageUtils.imageZoom with 10.0.
                rongHelper.sendMessage(LNImageMessage(path,
                        ImageUtils.bitmapToString(
                                ImageUtils.imageZoom(path, 10.0))), target)
                        .toFlowable(BackpressureStrategy.BUFFER)
            }.toObservable()

    fun sendTextMessage(m: LNTextMessage): Observable<Unit> = sendMessage(m)

    fun sendImageMessage(m: LNImageMessage): Observable<Unit> = sendMessage(m)

    fun sendAudioMessage(m: LNAudioMessage): Observable<Unit> = sendMessage(m)

    fun sendVideoMessage(m: LNVideoMessage): Observable<Unit> = sendMessage(m)

    fun sendDatingMessage(m: LNDatingMessage): Observable<Unit> = sendMessage(m)

    fun sendCinemaMessage(m: LNCinemaMessage): Observable<Unit> = sendMessage(m)

    fun sendDistanceMessage(m: LNDistanceMessage): Observable<Unit>
            = sendMessage(m)

    fun sendLocationMessage(m: LNLocationMessage): Observable<Unit> = sendMessage(m)

    fun sendExpressionMessage(m: LNExpressionMessage): Observable<Unit> = sendMessage(m)

    fun sendGuessMessage(m: LNGuessMessage): Observable<Unit> = sendMessage(m)

    fun sendShareMessage(m: LNShareMessage): Observable<Unit> = sendMessage(m)

    //param action: "Typing", "HasRead", "DistanceMessage", "DatingMessage", "CinemaMessage"
    fun sendCommandMessage(action: String,ext:BaseCMDType): Observable<Unit> {

        // The Gson JSON of ext becomes the command body, so renaming fields of a BaseCMDType
        // subclass changes what is sent.
        return sendMessage(LNCommandMessage(action, gson.toJson(ext)))
    }

    /**
     * Typing notices update no stored message and post no refresh.
     */
    fun sendTypingMessage(type: String) = sendCommandMessage("Typing",CMDTypingType(type))

    //param hashValue: 对应已读消息的hashId
    fun sendHasReadCommandMessage(hashValue: String): Observable<Unit> {
        //已读，传递时间戳（秒）
        val hasReadTime = System.currentTimeMillis() / 1000

        // Time is in whole seconds, so 12,345 ms becomes 12. The update runs only when the send
        // emits, so a failed or stopped send leaves the stored read time unchanged; the refresh is
        // posted even if no stored message matches.
        return sendCommandMessage("HasRead", CMDHasReadType(hashValue, hasReadTime)).doOnNext {
            //先更新本地数据库中的已读时间
            val message = rongHelper.findMessageByHashId(hashValue)
            if (message != null) {
                RongMessageHelper.updateMessageField(message, 2,
                        hasReadTime.toString())
            }
            refreshMessageById(hashValue)
        }
    }

    fun sendDistanceCommentMessage(type: CMDDistanceType): Observable<Unit> {
        // The status goes to field index 5 as a string, so status 3 is stored as "3".
        return sendCommandMessage("DistanceMessage", type).doOnNext {
            //先更新本地数据库中的状态字段
            val message = rongHelper.findMessageByHashId(type.hashValue)
            message?.let {
                RongMessageHelper.updateMessageField(
                        message, 5,
                        "" + type.status)
            }
            refreshMessageById(type.hashValue)
        }
    }

    fun sendDatingCommandMessage(type: CMDDatingMsgType): Observable<Unit> {
        // Dating status goes to field index 3; only status 2 also passes the hash to
        // OtherHelper.commitAppointment, after the refresh is posted.
        return sendCommandMessage("DatingMessage", type).doOnNext {
            //修改数据库之前 应该先获取该hash值的数据，然后修改
            val message = rongHelper.findMessageByHashId(type.hashValue)
            message?.let {
                RongMessageHelper.updateMessageField(
                        message, 3,
                        "" + type.status)
            }
            refreshMessageById(type.hashValue)
            // 接受约会后记录这次约会
            if (type.status == 2) OtherHelper.getInstance().commitAppointment(type.hashValue)
        }
    }

    fun sendCinemaCommandMessage(type: CMDCinemaMessageType): Observable<Unit> {
        // Cinema status goes to field index 6.
        return sendCommandMessage("CinemaMessage", type).doOnNext {
            //修改数据库之前 应该先获取该hash值的数据，然后修改
            val message = rongHelper.findMessageByHashId(type.hashValue)
            message?.let {
                RongMessageHelper.updateMessageField(
                        message, 6,
                        "" + type.status)
            }
            refreshMessageById(type.hashValue)
        }
    }

    /**
     * Posts on the default EventBus so RefreshMessageEvent subscribers receive the hash id.
     */
    private fun refreshMessageById(hashValue: String) {
        val eventBus = EventBus.getDefault()
        eventBus.post(RefreshMessageEvent(hashValue))
    }

}
