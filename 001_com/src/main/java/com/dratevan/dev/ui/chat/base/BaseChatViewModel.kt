/*
 * Serves as the shared view model for one chat target. The message list lives in a BehaviorSubject
 * seeded with an empty list, and older pages come from rcHelper. EventBus events delivered on the
 * main thread are filtered by target and routed to empty open hooks that subclasses override.
 */
package com.dratevan.dev.ui.chat.base

import com.dratevan.dev.event.RongMsgEvent
import com.dratevan.dev.event.SendMsgStateEvent
import com.dratevan.dev.rongcould.ChatTarget
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.rongcould.RongMessageHelper
import com.dratevan.dev.rongcould.type.LNMessage
import com.dratevan.dev.ui.chat.model.ChatMessageModel
import com.dratevan.dev.ui.common.BaseViewModel
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseChatViewModel(val target: ChatTarget,
                             val rcHelper: RCHelper) : BaseViewModel() {

    val models = BehaviorSubject.createDefault<List<ChatMessageModel>>(listOf())

    fun loadMoreMessagesImpl(): List<LNMessage> {
        // Anchors the page at the first model's sentTime, or at the current time when no models
        // exist yet, then asks for 20 messages.
        var timestamp = (models.value?.firstOrNull()?.message?.sentTime ?: System.currentTimeMillis());
        val dataPage = rcHelper.getMessages(target, timestamp,20)
        // Results are reversed and returned without touching models, so the caller has to merge
        // them.
        return dataPage.map { RongMessageHelper.toLNMessage(it) }.reversed()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMsgStateEvent(e: SendMsgStateEvent) {
        val message = e.content as LNMessage
        if (message.chatTarget == target) {
            // Only index 300 and 100 reach didSendMessage, with isSuccessful false and true
            // respectively; any other index is ignored.
            if (e.index == 300) {
                didSendMessage(message, false)
            } else if (e.index == 100) {
                didSendMessage(message, true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRongMsgEvent(e: RongMsgEvent) {
        if (e.lnMessage.chatTarget == target) {
            if (e.isRead) {
                willSendMessage(e.lnMessage)
            } else {
                didReceiveMessage(e.lnMessage)
            }
        }
    }

    open fun willSendMessage(message: LNMessage) {
    }

    open fun didSendMessage(message: LNMessage, isSuccessful: Boolean) {
    }

    open fun didReceiveMessage(message: LNMessage) {
    }

}
