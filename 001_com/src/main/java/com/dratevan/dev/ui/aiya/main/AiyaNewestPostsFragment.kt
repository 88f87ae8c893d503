/*
 * Shows a paged list of posts in a RecyclerView inside a pull-to-refresh layout, loading through
 * AiyaNewestViewModel either for one topic or unfiltered, depending on whether topicId was set.
 * The refresh and load-more callbacks call the view model. In onStart the fragment subscribes to
 * the view model's streams to push data into the adapter and switch the state layout between empty
 * and content, and onStop clears those subscriptions. Scroll direction is kept in scrollState and
 * posted on the default EventBus only when it changes, while post actions from the row binders
 * come back through the Delegate callbacks.
 */
package com.dratevan.dev.ui.aiya.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.EdgeScrollListener
import com.dratevan.dev.recyclerview.GenericDiffableAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.CreatePostEvent
import com.dratevan.dev.event.ScrollEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.util2.ioToMain
import com.dratevan.dev.util2.mainThread
import com.dratevan.dev.util2.subscribeNext
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment.PostTypeLinker
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_aiya_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * 树洞，最新发布的帖子和热门话题相关
 */
@SuppressLint("CheckResult")
class AiyaNewestPostsFragment : AiyaMainChildFragment(), HasUserInjection,PostMainBinder.Delegate,AiyaScroller {

    @Inject
    lateinit var repository: AiyaRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    /**
     * If this is never assigned, refresh and load-more fall back to the unfiltered loads; the
     * isInitialized checks below make that choice.
     */
    lateinit var topicId: String

    /**
     * Set in onCreateView and cleared at the end of the next onResume, so the automatic refresh
     * can fire only on the first resume after the view is created.
     */
    private var isInitView = false

    override fun onVisible() {
        //no-op
    }

    private val adapter = GenericDiffableAdapter<AiyaPost>()

    /**
     * Starts at TOP, so reaching the top before any other scroll posts no event.
     */
    private var scrollState = ScrollEvent.TOP

    override fun getScrollState(): ScrollEvent = scrollState

    override fun smoothScrollToTop() {
        // Any exception from touching the list is printed and not rethrown.
        try {
            if (aiya_main_recycler_view.canScrollVertically(-1)) {
                aiya_main_recycler_view.smoothScrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lazy, so the view model is created on first use, which is the first refresh, subscription or
     * callback that reads it.
     */
    private val viewModel: AiyaNewestViewModel by lazy {
        createViewModel<AiyaNewestViewModel>(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isInitView = true
        return inflater.inflate(R.layout.fragment_aiya_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        aiya_main_refresh_layout.setEnableOverScrollBounce(false)
        aiya_main_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Both listeners make the same choice: a topic-specific request when topicId is
                // set, otherwise the general one.
                if (::topicId.isInitialized) {
                    viewModel.loadData(topicId)
                } else {
                    viewModel.loadData()
                }
            }
        })
        aiya_main_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (::topicId.isInitialized) {
                    viewModel.loadMore(topicId)
                } else {
                    viewModel.loadMore()
                }
            }
        })
        aiya_main_recycler_view.layoutManager = LinearLayoutManager(compatActivity)
        aiya_main_recycler_view.addOnScrollListener(object : EdgeScrollListener() {
            override fun onScrollDown() {
                super.onScrollDown()
                // Only a change of direction is posted; a run of onScrollDown calls posts DOWN
                // once, and later calls just reassign the same state.
                if (scrollState!= ScrollEvent.DOWN){
                    EventBus.getDefault().post(ScrollEvent.DOWN)
                }
                scrollState = ScrollEvent.DOWN
            }
            override fun onScrollUp() {
                super.onScrollUp()
                if (scrollState!= ScrollEvent.UP){
                    EventBus.getDefault().post(ScrollEvent.UP)
                }
                scrollState = ScrollEvent.UP
            }
            override fun onScrollTop() {
                super.onScrollTop()
            if (scrollState!=ScrollEvent.TOP) {
                EventBus.getDefault().post(ScrollEvent.TOP)
            }
                scrollState = ScrollEvent.TOP
            }
        })
        // This pool is shared only with the multi-image binder.
        val viewPool = RecyclerView.RecycledViewPool()
        val typePool = adapter.register(AiyaPost::class.java)
        // Registers four binders for the single AiyaPost class; PostTypeLinker decides per item
        // which one renders it.
        typePool.to(PostTextBinder(userPreferences, repository, this),
                PostImageBinder(userPreferences, repository,this),
                PostMultiImageBinder(viewPool, userPreferences, repository,this),
                PostVideoBinder(userPreferences, repository,this))
                .withLinker(PostTypeLinker)
        aiya_main_recycler_view.adapter = adapter
        stateLayout.setEmptyText("没有找到最新的树哦～")
        stateLayout.showContent()
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()
        // Every subscription made here goes into disposable, which onStop clears, so each stop and
        // start pair re-subscribes without piling up duplicate observers.
        RefreshBinder.bind(aiya_main_refresh_layout, viewModel).disposeBy(disposable)
        // A models change replaces the whole list and redraws everything, while a finished refresh
        // goes through updateItems on the diffable adapter; a null value becomes an empty list in
        // both.
        viewModel.modelsChanged.ioToMain().subscribeNext {
            adapter.data = viewModel.data.value ?: emptyList()
            adapter.notifyDataSetChanged()
        }.disposeBy(disposable)
        viewModel.refreshFinished.ioToMain().subscribeNext {
            adapter.updateItems(viewModel.data.value ?: emptyList())
        }.disposeBy(disposable)

        viewModel.data.mainThread().subscribeNext {
            if (it.isEmpty()) stateLayout.showEmpty()
            else stateLayout.showContent()
        }.disposeBy(disposable)
    }

    override fun onResume() {
        super.onResume()
        // The refresh fires only when the adapter is still empty, so returning to an already
        // loaded view does not reload it.
        if (isInitView && adapter.data.isEmpty()) {
            aiya_main_refresh_layout.autoRefresh()
        }
        isInitView=false
    }

    override fun onStop() {
        super.onStop()
        disposable.clear()
    }

    /**
     * If the list is scrolled down, it scrolls back up; if it is already at the top, it triggers a
     * refresh instead.
     */
    override fun onMiddleClick() {
        if (aiya_main_recycler_view.canScrollVertically(-1)) {
            scrollToTop()
        } else {
            aiya_main_refresh_layout.autoRefresh()
        }
    }

    /**
     * Liking toggles on had_praise and calls the repository directly, while collect and delete go
     * through the view model.
     */
    override fun onLikePost(item: AiyaPost) {
        if (item.had_praise){
            repository.cancelPraise(item)
        }else{
            repository.praise(item)
        }

    }

    override fun onCollectPost(item: AiyaPost) {
        viewModel.toggleCollectStatus(item)
    }

    override fun onDeletePost(item: AiyaPost) {
        viewModel.deletePost(item)
    }

    private fun scrollToTop() {
        if (aiya_main_recycler_view.canScrollVertically(-1)) {
            // With more than 10 posts the list first jumps to position 10, so the smooth scroll
            // animates across at most ten rows; for example, with 50 posts it jumps to 10, then
            // glides to 0. A null list counts as 0, so there is no jump.
            if (viewModel.data.value?.size ?: 0 > 10) {
                aiya_main_recycler_view.scrollToPosition(10)
            }
            aiya_main_recycler_view.smoothScrollToPosition(0)
        }
    }

    /**
     * Delivered on the main thread; the new post is handed to the view model before scrolling, so
     * the list moves toward where it will appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreatePostEvent(event: CreatePostEvent) {
        viewModel.postCreated(event.aiyaPost)
        scrollToTop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
