/*
 * Shows a pull-to-refresh list of recommended posts, either the community-wide feed or one topic's
 * feed, and reports scroll direction changes on the event bus. onActivityCreated wires up the
 * refresh layout, the scroll listener and the adapter's binders. onStart subscribes to the view
 * model's streams and refreshes if the list is empty, and onStop clears those subscriptions so
 * each start rebuilds them. Loading, deleting, collecting and creating posts go through the view
 * model, while liking goes straight to the repository. The scroll listener writes scrollState and
 * getScrollState reads it; an event is posted only when that state changes.
 */
package com.dratevan.dev.ui.aiya.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.RecommendPostDataType.Post
import com.dratevan.dev.ui.aiya.main.RecommendPostDataType.Search
import com.dratevan.dev.ui.aiya.main.RecommendPostDataType.Spacing
import com.dratevan.dev.ui.aiya.main.RecommendPostDataType.Topic
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.util2.ioToMain
import com.dratevan.dev.util2.mainThread
import com.dratevan.dev.util2.subscribeNext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_aiya_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiyaRecommendedPostsFragment : AiyaMainChildFragment(), HasUserInjection, PostMainBinder.Delegate,
    AiyaScroller {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var apiService2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var apiService3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var repository: AiyaRepository

    /**
     * Only read when fromTheCommunityHomepage is false, and both load listeners check
     * isInitialized first, so with the flag off and no topic set, a pull loads nothing.
     */
    lateinit var topicId: String
    var fromTheCommunityHomepage = true

    private var gender: Int = 1
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts at TOP, so an initial onScrollTop posts nothing; each callback posts before updating
     * it, giving one bus event per change rather than per scroll frame.
     */
    private var scrollState = ScrollEvent.TOP
    private val adapter = GenericDiffableAdapter<RecommendPostDataType>()
    /**
     * Built on first access, which happens in onActivityCreated when the lifecycle observer is
     * registered.
     */
    private val viewModel: AiyaMainViewModel by lazy { createViewModel(this) }

    override fun getScrollState(): ScrollEvent {
        return scrollState
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_aiya_home, container, false)
    }
    /**
     * Scrolls only when the list can still move up; any exception is printed and swallowed rather
     * than thrown to the caller.
     */
    override fun smoothScrollToTop() {
        try {
            if (aiya_main_recycler_view.canScrollVertically(-1)) {
                aiya_main_recycler_view.smoothScrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gender = userPreferences.userInfo.gender
        refreshLayout = aiya_main_refresh_layout
        // Load-more is switched off here, so the load-more listener below only runs if something
        // turns it back on.
        refreshLayout.setEnableLoadMore(false)
        // The feed to reload is chosen from fromTheCommunityHomepage at the moment of the pull,
        // not at setup time.
        refreshLayout.setOnRefreshListener {
            if (fromTheCommunityHomepage) {
                viewModel.loadData()
            } else if (::topicId.isInitialized) {
                viewModel.loadData(topicId)
            }
        }
        refreshLayout.setOnLoadMoreListener {
            if (fromTheCommunityHomepage) {
                viewModel.loadMore()
            } else if (::topicId.isInitialized) {
                viewModel.loadMore(topicId)
            }

        }

        recyclerView = aiya_main_recycler_view
        recyclerView.layoutManager = LinearLayoutManager(compatActivity)
        recyclerView.addOnScrollListener(object : EdgeScrollListener() {
            override fun onScrollDown() {
                super.onScrollDown()
                if (scrollState != ScrollEvent.DOWN) {
                    EventBus.getDefault().post(ScrollEvent.DOWN)
                }
                scrollState = ScrollEvent.DOWN
            }

            override fun onScrollUp() {
                super.onScrollUp()
                if (scrollState != ScrollEvent.UP) {
                    EventBus.getDefault().post(ScrollEvent.UP)
                }
                scrollState = ScrollEvent.UP
            }

            override fun onScrollTop() {
                super.onScrollTop()
                if (scrollState != ScrollEvent.TOP) {
                    EventBus.getDefault().post(ScrollEvent.TOP)
                }
                scrollState = ScrollEvent.TOP
            }

        })
        // Shared pool handed only to the multi-image binder.
        val pool = RecyclerView.RecycledViewPool()
        adapter.register(Search::class.java, SearchViewBinder())
        adapter.register(Topic::class.java, TopicViewBinder())
        adapter.register(Spacing::class.java, RecommendedTopicAndTreeSpacingViewBinder())
        // Post items have four binders; the linker below returns an index into this to() order, so
        // reordering the binders changes which layout each post gets.
        adapter.register(Post::class.java)
            .to(
                PostTextBinder(userPreferences, repository, this),
                PostImageBinder(userPreferences, repository, this),
                PostMultiImageBinder(pool, userPreferences, repository, this),
                PostVideoBinder(userPreferences, repository, this)
            )
            .withLinker { _, item ->
                // Picks the binder index registered above for the post's content
                val post = item.post
                // A null image list counts as zero images.
                val imageCount = post.images?.size ?: 0
                // The video check comes first, so a post with a video and three images gets 3, the
                // video binder. With no video, null or empty images give 0 (text), one image gives
                // 1, and two or more give 2.
                when {
                    post.video != null -> 3
                    imageCount == 0 -> 0
                    imageCount == 1 -> 1
                    else -> 2
                }
            }
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        stateLayout.setEmptyText("没有找到推荐的树哦～")
        stateLayout.showContent()
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()
        // Every subscription here goes into disposable, which onStop clears, so repeated starts do
        // not stack duplicate subscribers.
        RefreshBinder.bind(refreshLayout, viewModel).disposeBy(disposable)
        // After a refresh the adapter gets the new list through updateItems; a null value becomes
        // an empty list.
        viewModel.refreshFinished
            .ioToMain()
            .subscribeNext {
                adapter.updateItems(viewModel.data.value ?: emptyList())
            }
            .disposeBy(disposable)


        viewModel.modelsChanged
            .ioToMain()
            .subscribeNext {
                // Here the list is replaced outright and every row is redrawn, unlike the
                // updateItems path above.
                adapter.data = viewModel.data.value ?: emptyList()
                adapter.notifyDataSetChanged()
            }
            .disposeBy(disposable)

        viewModel.data.mainThread().subscribeNext {
            if (it.isEmpty()) {
                stateLayout.showEmpty()
            } else {
                stateLayout.showContent()
            }
        }.disposeBy(disposable)

        // Refreshes only when the adapter holds nothing, so coming back from a stop keeps the list
        // already shown.
        if (adapter.items.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        disposable.clear()
    }

    override fun onVisible() {
        trackVisibleAds()
    }

    /**
     * Takes the visible adapter range from the layout manager; for example, first 2 and last 5
     * give subList(2, 6), so items 2 through 5.
     */
    private fun trackVisibleAds() {
        // With no child views there is no visible range to read.
        if (recyclerView.childCount > 0) {
            val lm = recyclerView.layoutManager as LinearLayoutManager
            val models = adapter.data.subList(
                lm.findFirstVisibleItemPosition(),
                lm.findLastVisibleItemPosition() + 1
            )
            // Fires the general ad-show event at most once per call, as soon as any visible post
            // carries ad info.
            for (model in models) {
                if (model is Post) {
                    if (model.post.ad_info != null) {
                        EventTracker.track("4_aiya_feed_ad_show")
                        break
                    }
                }
            }
            // Then fires two events for each visible ad post, labelled with the ad's url or, when
            // that is null, the author's username.
            models.forEach { dataType ->
                if (dataType is Post) {
                    if (dataType.post.ad_info != null) {
                        EventTracker.track(
                            "4_aiya_feed_list_ad_show",
                            dataType.post.ad_info.url ?: dataType.post.user.username
                        )
                        EventTracker.track(
                            "5_aiya_feed_list_ad_show",
                            dataType.post.ad_info.url ?: dataType.post.user.username
                        )
                    }
                }
            }
        }
    }

    /**
     * If the list is not at the top, it scrolls up; if it is already at the top, it refreshes. The
     * isInitialized check covers calls made before onActivityCreated.
     */
    override fun onMiddleClick() {
        if (::recyclerView.isInitialized) {
            if (recyclerView.canScrollVertically(-1)) {
                scrollToTopPage()
            } else {
                refreshLayout.autoRefresh()
            }
        }
    }
    private fun scrollToTopPage() {
        if (!::recyclerView.isInitialized) {
            return
        }
        if (recyclerView.canScrollVertically(-1)) {
            val data = viewModel.data.value ?: emptyList()
            // With more than ten items, it first jumps to row 10 so the smooth scroll covers at
            // most about ten rows. For example, at row 40 of 50 it jumps to 10 and then animates
            // to 0.
            if (data.size > 10) {
                recyclerView.scrollToPosition(10)
            }
            recyclerView.smoothScrollToPosition(0)
        }
    }


    override fun onCollectPost(item: AiyaPost) {
        viewModel.toggleCollectStatus(item)
    }

    override fun onDeletePost(item: AiyaPost) {
        viewModel.deletePost(item)
    }

    override fun onLikePost(item: AiyaPost) {
        // Toggles on the post's current had_praise flag, using the repository rather than the view
        // model.
        if (item.had_praise) {
            repository.unlike(item)
        } else {
            repository.like(item)
        }
    }

    /**
     * Runs on the main thread: the new post goes to the view model, and then the list scrolls to
     * the top if it is not already there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreatePostEvent(event: CreatePostEvent) {
        viewModel.postCreated(event.aiyaPost)
        scrollToTopPage()
    }
}
