/*
 * Shows a feed of posts in a pull-to-refresh list: refresh and load-more gestures call into
 * AiyaFollowViewModel, and each list it emits updates the adapter and switches the state layout
 * between empty and content. Views are wired once in onActivityCreated. The data subscription and
 * refresh binding are made in onStart and cleared in onStop, so they live only while the fragment
 * is started. Scroll direction changes are kept in scrollState and posted to the default EventBus
 * only when they differ from the last one. Like, collect and delete taps from the post binders
 * come back through the Delegate methods.
 */
package com.dratevan.dev.ui.aiya.main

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
import com.dratevan.dev.event.ScrollEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment.PostTypeLinker as PostClassLinker
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.fans.AiyaFollowViewModel
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.subscribeNext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_aiya_home.*
import org.greenrobot.eventbus.EventBus

class AiyaFollowedPostsFragment : AiyaMainChildFragment(), HasUserInjection, AiyaScroller,
  PostMainBinder.Delegate {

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
   * Set on each view creation and cleared after the next onResume, so the automatic refresh there
   * is tried once per created view, not on every return to the foreground.
   */
  private var isInitView: Boolean = false

  private val viewModel: AiyaFollowViewModel by lazy {
    viewModelInitializer { AiyaFollowViewModel() }
  }

  private val eventBusRegister: EventBusExistanceRegister by lazy {
    EventBusExistanceRegister(viewModel)
  }

  private lateinit var refreshLayout: SmartRefreshLayout
  private lateinit var recyclerView: RecyclerView

  private var gender = 1
  private val adapter = GenericDiffableAdapter<AiyaPost>()

  /**
   * Starts at TOP to match a freshly shown list, so the first onScrollTop callback posts nothing.
   */
  private var scrollState: ScrollEvent = ScrollEvent.TOP

  override fun getScrollState(): ScrollEvent = scrollState

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    isInitView = true
    return inflater.inflate(R.layout.fragment_aiya_home, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    gender = userPreferences.getUserInfo2().gender

    refreshLayout = aiya_main_refresh_layout
    refreshLayout.setEnableOverScrollBounce(false)
    refreshLayout.setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(it: RefreshLayout) {
        viewModel.refresh()
      }
    })
    refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
      override fun onLoadMore(it: RefreshLayout) {
        viewModel.loadMore()
      }
    })

    recyclerView = aiya_main_recycler_view
    recyclerView.layoutManager = LinearLayoutManager(compatActivity)
    recyclerView.addOnScrollListener(object : EdgeScrollListener() {
      override fun onScrollDown() {
        super.onScrollDown()
        // Posting only on a change keeps repeated callbacks in the same direction from flooding
        // subscribers; the state is stored after the check so the comparison uses the previous
        // direction.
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

    // The pool is handed only to PostMultiImageBinder.
    val sharedPool = RecyclerView.RecycledViewPool()
    // All four binders are registered for the same AiyaPost class, and PostClassLinker picks which
    // one renders each item.
    adapter.register(AiyaPost::class.java)
      .to(
        PostTextBinder(userPreferences, repository, this),
        PostImageBinder(userPreferences, repository, this),
        PostMultiImageBinder(sharedPool, userPreferences, repository, this),
        PostVideoBinder(userPreferences, repository, this)
      )
      .withLinker(PostClassLinker)

    recyclerView.adapter = adapter

    // Message shown when the view model emits an empty list.
    stateLayout.setEmptyText("还没有关注任何人哦！关注的人\n种的树会显示在这里哦～")
    stateLayout.showContent()

    // eventBusRegister is built lazily around the view model here and follows the fragment
    // lifecycle from now on.
    lifecycle.addObserver(eventBusRegister)
  }

  override fun onStart() {
    super.onStart()

    // Tied to disposable, which onStop clears, so each start makes fresh subscriptions without
    // stacking them on old ones.
    RefreshBinder
      .bind(refreshLayout, viewModel)
      .disposeBy(disposable)

    viewModel.getData()
      .applySchedulers()
      .subscribeNext {
        // The adapter is still updated for an empty list, so old rows are removed behind the empty
        // message.
        if (it.isEmpty()) {
          stateLayout.showEmpty()
        } else {
          stateLayout.showContent()
        }
        adapter.updateItems(it)
      }
      .disposeBy(disposable)
  }

  override fun onResume() {
    super.onResume()
    // Refreshes only when the view is new and the adapter has no rows yet.
    if (isInitView && adapter.data.isEmpty()) {
      refreshLayout.autoRefresh()
    }
    isInitView = false
  }

  override fun onStop() {
    super.onStop()
    disposable.clear()
  }

  /**
   * If the list can still move up, a middle tap scrolls to the top; if it is already at the top,
   * it starts a refresh instead. The isInitialized check ignores taps that arrive before
   * onActivityCreated.
   */
  override fun onMiddleClick() {
    if (this::recyclerView.isInitialized) {
      if (recyclerView.canScrollVertically(-1)) {
        scrollToTop()
      } else {
        refreshLayout.autoRefresh()
      }
    }
  }

  private fun scrollToTop() {
    if (this::recyclerView.isInitialized) {
      if (recyclerView.canScrollVertically(-1)) {
        // With more than 10 items, the list first jumps to position 10 so the smooth scroll
        // animates over ten rows at most; from item 200 it jumps to 10, then glides to 0.
        if (viewModel.getData().value.orEmpty().size > 10) {
          recyclerView.scrollToPosition(10)
        }
        recyclerView.smoothScrollToPosition(0)
      }
    }
  }

  override fun onCollectPost(item: AiyaPost) {
    viewModel.collectPost(item)
  }

  override fun onDeletePost(item: AiyaPost) {
    viewModel.deletePost(item)
  }

  override fun onLikePost(item: AiyaPost) {
    // had_praise picks the toggle direction, and the call goes straight to the repository rather
    // than through the view model.
    if (item.had_praise) {
      repository.unlikePost(item)
    } else {
      repository.likePost(item)
    }
  }

  /**
   * Reaches the list through the synthetic view reference instead of the recyclerView field; any
   * exception raised on the way is caught and printed, so callers never see it.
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
}
