/*
 * Builds one list of messages, notices and broadcasts from the local database, newest first, and
 * publishes it with a footer. loadMessages first runs insertMessage, and only on success rebuilds
 * the list from unread rows; loadMoreMessages then appends the read rows. Each assignment to
 * mMessages publishes the whole list again, so one load publishes several times, and hasMore must
 * be set before those assignments to pick the right footer.
 */
package com.dratevan.dev.ui.aiya.main

import android.content.Context

import com.dratevan.dev.business.AiyaMessageBusiness
import com.dratevan.dev.common.FooterType
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.util.database.AiyaDatabase

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlin.properties.Delegates

import timber.log.Timber

class CommunityMessageViewModel @Inject constructor(val context: Context,
                                                    val repo: AiyaDatabase,
                                                    val apiService: AiyaApiClient.AiyaApiServiceV3)
    : CommonDataViewModel<Any>() {
    val disposable = CompositeDisposable()

    // Every change republishes the list with a footer matching the current hasMore state.
    private var mMessages: List<CommunityMessageItemType> by Delegates.observable(emptyList()) { _, _, new ->
        if (hasMore.value == true) {
            data.onNext(new.plus(FooterType.LoadMoreFooter()))
        } else {
            data.onNext(new.plus(FooterType.NoMoreFooter()))
        }
    }

    fun loadMessages() {
        isRefreshing.onNext(true)
        AiyaMessageBusiness.insertMessage(context, repo)
                .subscribe({
                    isRefreshing.onNext(false)
                    // Set before the reset below so every republish in this refresh ends with a
                    // load-more footer.
                    hasMore.onNext(true)
                    // Clears the items from earlier loads; without it, a refresh would append the
                    // unread rows after the old ones again.
                    mMessages = emptyList()
                    addMessages(repo.aiyaMessageDao().getUnreadMessages().map { message -> CommunityMessageItemType.Message(message) })
                    addMessages(repo.aiyaNoticeDao().getUnreadMessages().map { CommunityMessageItemType.Notice(it) })
                    addMessages(repo.aiyaBroadcastDao().getUnreadMessages().map { CommunityMessageItemType.Broadcast(it) })
                }, {
                    isRefreshing.onNext(false)
                    Timber.e(it)
                }).disposeBy(this)
    }

    fun loadMoreMessages() {
        // Cleared first, so every republish from the three adds below carries the no-more footer.
        hasMore.onNext(false)
        addMessages(repo.aiyaMessageDao().getReadMessages().map { message -> CommunityMessageItemType.Message(message) })
        addMessages(repo.aiyaNoticeDao().getReadMessages().map { CommunityMessageItemType.Notice(it) })
        addMessages(repo.aiyaBroadcastDao().getReadMessages().map { CommunityMessageItemType.Broadcast(it) })
    }

    /**
     * Re-sorts the whole merged list by create_timestamp, newest first, so the three sources
     * interleave by time instead of staying in blocks.
     */
    private fun addMessages(messages: List<CommunityMessageItemType>) {
        mMessages = mMessages.plus(messages).sortedByDescending {
            when (it) {
                is CommunityMessageItemType.Message -> it.message.create_timestamp
                is CommunityMessageItemType.Notice -> it.message.create_timestamp
                is CommunityMessageItemType.Broadcast -> it.message.create_timestamp
            }
        }
    }

    /**
     * Changes only the database rows; the published list is not rebuilt until the next load.
     */
    fun markAllAsRead() {
        repo.aiyaMessageDao().maskAllAsRead()
        repo.aiyaNoticeDao().maskAllAsRead()
        repo.aiyaBroadcastDao().maskAllAsRead()
    }
}
