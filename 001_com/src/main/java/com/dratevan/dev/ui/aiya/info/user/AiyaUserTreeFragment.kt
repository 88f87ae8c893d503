/*
 * Shows a list of posts in a refreshable, paged view backed by AiyaUserProfileViewModel.
 * onActivityCreated wires pull-to-refresh and load-more to the view model and registers four post
 * binders chosen by resource type. onStart subscribes to the view model's data stream, toggles the
 * empty state and pushes each list into the adapter, and onStop drops those subscriptions. Binder
 * callbacks send collect and delete to the view model and like or unlike to the repository, while
 * an event-bus event triggers a refresh.
 */
package com.dratevan.dev.ui.aiya.info.user

import com.dratevan.dev.util2.applySchedulers
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericDiffableAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.RefreshMyTreesEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.PostImageBinder
import com.dratevan.dev.ui.aiya.main.PostMainBinder
import com.dratevan.dev.ui.aiya.main.PostMultiImageBinder
import com.dratevan.dev.ui.aiya.main.PostTextBinder
import com.dratevan.dev.ui.aiya.main.PostVideoBinder
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.util2.RxSchedulers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_profile_aiya.*
import me.drakeet.multitype.Linker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AiyaUserTreeFragment : BaseFragment(), HasUserInjection, PostMainBinder.Delegate {
    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var apiService: AiyaApiClient.AiyaApiServiceV4
    @Inject lateinit var currentAiyaUser: CurrentAiyaUser
    @Inject lateinit var apiService2: AiyaApiClient.AiyaApiServiceV2
    @Inject lateinit var apiService3: AiyaApiClient.AiyaApiServiceV3
    @Inject lateinit var repository: AiyaRepository
    
    private lateinit var refreshLayout: SmartRefreshLayout
    
    private lateinit var recyclerView: RecyclerView
    /**
     * Built on first access, so the refresh listeners, the lifecycle observer and the onStart
     * subscriptions all use the same instance.
     */
    val viewModel: AiyaUserProfileViewModel by lazy(AiyaUserProfileInitializer(this))
    
    /**
     * Held by the fragment rather than the view, so the items it already holds are still there
     * when onStart checks them.
     */
    val adapter = GenericDiffableAdapter<AiyaPost>()
    
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_aiya, container, false)
    }


    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        refreshLayout = aiya_main_refresh_layout
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        
        recyclerView = aiya_main_recycler_view
        recyclerView.layoutManager = LinearLayoutManager(compatActivity as Context)
        
        // Handed only to the multi-image binder.
        val pool = RecyclerView.RecycledViewPool()
        
        // Binder order must match the indices from PostResourceTypeIndexer: 0 text, 1 image, 2
        // multi-image, 3 video. For example, a post with resource_type 2 maps to index 2, which is
        // PostMultiImageBinder.
        adapter.register(AiyaPost::class.java).to(
            PostTextBinder(userPreferences, repository, this),
            PostImageBinder(userPreferences, repository, this),
            PostMultiImageBinder(pool, userPreferences, repository, this),
            PostVideoBinder(userPreferences, repository, this)
        ).withLinker(PostResourceTypeIndexer)
        
        recyclerView.adapter = adapter
        
        stateLayout_profile.setEmptyText("你还没种树哦")
        
        stateLayout_profile.showContent()
        
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()

        // Rebound on every start and disposed in onStop, so bindings don't pile up across
        // start/stop cycles.
        RefreshBinder.bind(refreshLayout, viewModel).disposeBy(disposable)


        // The state layout is switched before the adapter gets the list, so an empty emission
        // shows the empty view instead of a blank list.
        viewModel.data.applySchedulers().subscribe {
            if (it.isEmpty()) {
                stateLayout_profile.showEmpty()
            } else {
                stateLayout_profile.showContent()
            }
            adapter.updateItems(it)
        }.disposeBy(disposable)
        
        // Auto-refreshes only when nothing has loaded yet, so returning to the screen keeps the
        // current list instead of reloading it.
        if(adapter.data.isEmpty()) refreshLayout.autoRefresh()
    }

    override fun onStop() {
        super.onStop()

        // Drops everything added in onStart, so each start begins with no live subscriptions.
        disposable.clear()
    }

    // Picks the binder index from the post's resource type; unknown types use the first binder.
    private object PostResourceTypeIndexer : Linker<AiyaPost> {
        /**
         * The position is ignored; only resource_type decides the binder.
         */
        override fun index(position: Int, post: AiyaPost): Int {
            return when (post.resource_type) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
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
        // had_praise picks the action: true unlikes and false likes. Unlike collect and delete,
        // this goes straight to the repository rather than the view model.
        if (item.had_praise) {
            repository.unlikePost(item)
        } else {
            repository.likePost(item)
        }
    }


    /**
     * Delivered on the main thread, so the refresh starts from the UI thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserProfileInfoEvent(event: RefreshMyTreesEvent) {
        viewModel.refresh()
    }
}
