/*
 * Shows the user's community inbox as one list of messages, notices and broadcasts, with a footer
 * row, each drawn by its own binder through a MultiTypeAdapter. The view model feeds the screen
 * through two streams: data replaces the whole list, and isRefreshing stops the pull-to-refresh
 * spinner. onCreate registers the binders and wires pull-to-refresh to loadMessages, onStart
 * subscribes to both streams, and onStop drops those subscriptions. Each row click marks the item
 * read in memory and in the database, redraws that row, opens a detail screen and posts an
 * AiyaMsgEvent on the default EventBus.
 */
package com.dratevan.dev.ui.aiya.main

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.View

import com.dratevan.dev.R
import com.dratevan.dev.common.FooterType
import com.dratevan.dev.common.FooterType.LoadMoreFooter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.AiyaMsgEvent
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.activity.ActivityFactory
import com.dratevan.dev.ui.aiya.main.CommunityMessageItemType.Broadcast
import com.dratevan.dev.ui.aiya.main.CommunityMessageItemType.Message
import com.dratevan.dev.ui.aiya.main.CommunityMessageItemType.Notice
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.BaseTextViewActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.database.AiyaDatabase

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_community_msg.*

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

open class CommunityMsgActivity : BaseSwipeActivity(), HasUserInjection,
        CommunityMessageFooterView.OnFooterViewClickListener,
        CommunityBroadcastViewBinder.OnBroadcastItemClickListener,
        CommunityNoticeViewBinder.OnNoticeItemClickListener,
        CommunityMessageViewBinder.OnMessageItemClickListener {

    companion object {
        const val INTENT_MSG_TYPE = "intent_msg_type"
    }

    @Inject
    lateinit var aiyaDatabase: AiyaDatabase

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * The lazy delegate builds the view model on first read, so aiyaDatabase and apiService must
     * already be injected by then. onCreate reads it only inside the refresh listener.
     */
    val viewModel: CommunityMessageViewModel by lazy { CommunityMessageViewModel(this, aiyaDatabase, apiService) }

    val mAdapter = MultiTypeAdapter()
    /**
     * Cleared in onStop rather than disposed, so the same container can take new subscriptions on
     * the next onStart.
     */
    internal var disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_msg)

        // Binders are looked up by item class, so the list the view model emits should hold only
        // these three item types and FooterType items.
        mAdapter.register(CommunityMessageItemType.Message::class.java, CommunityMessageViewBinder(this, userPreferences))
        mAdapter.register(CommunityMessageItemType.Notice::class.java, CommunityNoticeViewBinder(this))
        mAdapter.register(CommunityMessageItemType.Broadcast::class.java, CommunityBroadcastViewBinder(this))
        mAdapter.register(FooterType::class.java, CommunityMessageFooterView(this))

        aiya_message_list.adapter = mAdapter
        aiya_message_list.layoutManager = LinearLayoutManager(this)

        refresh_layout.setEnableHeaderTranslationContent(false)
        // Paging does not use the layout's own load-more; it happens when a LoadMoreFooter row is
        // clicked.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { viewModel.loadMessages() }
    }

    override fun onStart() {
        super.onStart()
        // Only a false value stops the spinner; true values are ignored, because the layout starts
        // its own animation when the user pulls or autoRefresh runs.
        disposable.addAll(viewModel.isRefreshing.subscribe(Consumer { if (!it) refresh_layout.finishRefresh() }, Consumer { Timber.e(it) }),
                viewModel.data.compose(Transformers.applySchedulers()).subscribe(Consumer {
                    // Each emission replaces the whole list and redraws every row, so the view
                    // model must emit the full list, not just the new items.
                    mAdapter.items = it
                    mAdapter.notifyDataSetChanged()
                }, Consumer {
                    Timber.e(it)
                }
                ))

        // The adapter keeps its items across stop and start, so returning to the screen does not
        // refresh again. Only an empty list on start triggers a load.
        if (mAdapter.items.isEmpty()) {
            refresh_layout.autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        disposable.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).apply {
            setCenterTitle("通知中心")
            // The right-hand action marks everything read in one step.
            setRightText("全部已读", View.OnClickListener {
                markAsRead()
            })
            render()
        }
        return true
    }

    private fun markAsRead() {
        trackEvent("5_aiya_noti_set_read")
        viewModel.markAllAsRead()
        // Posts the same AiyaMsgEvent that each row click sends.
        EventBus.getDefault().post(AiyaMsgEvent(0, 1, null))
    }

    override fun onFooterViewClicked(holder: CommunityMessageFooterView.FooterViewHolder, item: FooterType) {
        // Other footer types do nothing when clicked.
        if (item is LoadMoreFooter) {
            trackEvent("5_aiya_noti_load_more")
            viewModel.loadMoreMessages()
        }
    }

    override fun onMessageClick(holder: CommunityMessageViewBinder.MessageViewHolder, item: Message) {
        // Setting the flag before notifyItemChanged lets the rebind draw the row in the read
        // colour; the DAO update stores the same change.
        item.message.is_read = true
        aiyaDatabase.aiyaMessageDao().update(item.message)
        mAdapter.notifyItemChanged(holder.adapterPosition)

        // msg_to_type 1 opens by msg_content_detail.id, and 2 or 3 by msg_to_content.id. Any other
        // value opens nothing, but the item is still marked read and the event is still posted. A
        // missing post gives an empty title.
        if (item.message.msg_to_type == 1) {
            ActivityFactory.goAiYaDaoCommentPage(this, item.message.msg_content_detail.id, item.message.post?.title ?: "")
        } else if (item.message.msg_to_type == 2 || item.message.msg_to_type == 3) {
            ActivityFactory.goAiYaDaoCommentPage(this, item.message.msg_to_content.id, item.message.post?.title ?: "")
        }
        EventBus.getDefault().post(AiyaMsgEvent(0, 1, null))
    }

    override fun onNoticeClick(holder: CommunityNoticeViewBinder.NoticeViewHolder, item: Notice) {
        item.message.is_read = true
        aiyaDatabase.aiyaNoticeDao().update(item.message)
        mAdapter.notifyItemChanged(holder.adapterPosition)

        val noticeUrl = item.message.msg_detail.url
        // A null or empty URL shows the notice text in a plain text screen; otherwise UrlHelper
        // opens the URL with the notice title.
        if (noticeUrl.isNullOrEmpty()) {
            val intent = Intent(this, BaseTextViewActivity::class.java)
            intent.putExtra("title", "系统通知")
            intent.putExtra("content", item.message.msg_detail.content)
            startActivity(intent)
        } else {
            val helper = UrlHelper().apply { title = item.message.msg_detail.title }
            helper.jumpActivity(item.message.msg_detail.url, this)
        }
        EventBus.getDefault().post(AiyaMsgEvent(0, 1, null))
    }

    override fun onBroadcastClick(holder: CommunityBroadcastViewBinder.BroadcastViewHolder, item: Broadcast) {
        item.message.is_read = true
        aiyaDatabase.aiyaBroadcastDao().update(item.message)
        mAdapter.notifyItemChanged(holder.adapterPosition)

        // Broadcasts have no link handling, so they always open in the plain text screen.
        val intent = Intent(this, BaseTextViewActivity::class.java)
        intent.putExtra("title", "系统通知")
        intent.putExtra("content", item.message.content)
        startActivity(intent)
        EventBus.getDefault().post(AiyaMsgEvent(0, 1, null))
    }

}
