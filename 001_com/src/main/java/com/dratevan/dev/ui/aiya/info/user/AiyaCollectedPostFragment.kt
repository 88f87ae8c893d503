/*
 * Shows a refreshable, paged list of posts in a RecyclerView, with the data supplied by
 * AiyaCollectedPostViewModel. onActivityCreated wires the views and registers the adapter's
 * binders once. onStart then adds the refresh binding and the data subscription to the shared
 * disposable, and onStop clears it, so both live only while the fragment is started. Each emitted
 * list switches the loading layout between empty and content, then replaces the adapter items.
 * Binder callbacks send collect and delete to the view model, and like or unlike to the
 * repository.
 */
package com.dratevan.dev.ui.aiya.info.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericDiffableAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.rx.subscribeNext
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import ezy.ui.layout.LoadingLayout
import javax.inject.Inject
import me.drakeet.multitype.Linker

class AiyaCollectedPostFragment : BaseFragment(), HasUserInjection, PostMainBinder.Delegate {
    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var currentAiyaUser: CurrentAiyaUser
    @Inject lateinit var apiService2: AiyaApiClient.AiyaApiServiceV2
    @Inject lateinit var apiService3: AiyaApiClient.AiyaApiServiceV3
    @Inject lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4
    @Inject lateinit var repository: AiyaRepository

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Lazy, so the ViewModel is looked up on first use, after the fragment is attached. It is
     * scoped to this fragment, so it outlives configuration changes.
     */
    private val viewModel: AiyaCollectedPostViewModel by lazy {
        ViewModelProviders.of(this).get(AiyaCollectedPostViewModel::class.java)
    }
    /**
     * Created with the fragment, so it keeps the last list across onStop and onStart. onStart
     * checks it to decide whether to auto-refresh.
     */
    private val adapter = GenericDiffableAdapter<AiyaPost>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_aiya, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Set up UI
        refreshLayout = requireView().findViewById(R.id.aiya_main_refresh_layout)
        refreshLayout.setEnableOverScrollBounce(false)
        // Pull-to-refresh and load-more only forward to the view model; results come back through
        // viewModel.data.
        refreshLayout.setOnRefreshListener(OnRefreshListener { viewModel.refresh() })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { viewModel.loadMore() })

        recyclerView = requireView().findViewById(R.id.aiya_main_recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        // Only PostMultiImageBinder receives this pool.
        val pool = RecyclerView.RecycledViewPool()
        // Registration order fixes the binder indices that PostTypeIndexer returns, so reordering
        // these four changes which binder draws each resource_type.
        adapter.register(AiyaPost::class.java).to(
                PostTextBinder(userPreferences, repository, this),
                PostImageBinder(userPreferences, repository, this),
                PostMultiImageBinder(pool, userPreferences, repository, this),
                PostVideoBinder(userPreferences, repository, this)
        ).withLinker(PostTypeIndexer)

        recyclerView.setAdapter(adapter)
        requireView().findViewById<LoadingLayout>(R.id.stateLayout_profile).setEmptyText("你还没收藏别人的树哦")
        // Starts in the content state; the first emission after onStart decides between empty and
        // content.
        requireView().findViewById<LoadingLayout>(R.id.stateLayout_profile).showContent()

        // The observer gets this fragment's lifecycle events together with the view model.
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()

        // Set up streams
        RefreshBinder(refreshLayout, viewModel).disposeBy(disposable)

        // Each call looks up the state layout through requireView(), which relies on the
        // subscription being active only between onStart and onStop.
        class PostsLoadedHandler {
            fun updatePosts(list: List<AiyaPost>) {
                if(list.isEmpty()) {
                    requireView().findViewById<LoadingLayout>(R.id.stateLayout_profile).showEmpty()
                } else {
                    requireView().findViewById<LoadingLayout>(R.id.stateLayout_profile).showContent()
                }
                adapter.updateItems(list)
            }
        }

        // A fresh subscription is made on every onStart and dropped in onStop.
        viewModel.data.observeOnMain().subscribeNext(PostsLoadedHandler()::updatePosts).disposeBy(disposable)

        // Auto-refreshes only while the adapter holds no items, so returning to a filled list does
        // not reload it.
        if (adapter.data.isEmpty()) refreshLayout.autoRefresh()
    }

    /**
     * Clearing ends both onStart subscriptions, so no list update reaches the views while the
     * fragment is stopped.
     */
    override fun onStop() { super.onStop(); disposable.clear() }

    override fun onCollectPost(item: AiyaPost) {
        viewModel.collectPost(item)
    }

    override fun onDeletePost(item: AiyaPost) {
        viewModel.deletePost(item)
    }

    override fun onLikePost(item: AiyaPost) {
        // had_praise picks the direction: a post already praised is unliked, otherwise liked. This
        // goes straight to the repository, unlike collect and delete.
        if (item.had_praise)
            repository.unlikePost(item)
        else
            repository.likePost(item)
    }

    private object PostTypeIndexer : Linker<AiyaPost> {
        /**
         * Binder index: PostTextBinder -> 0, PostImageBinder -> 1,
         * PostMultiImageBinder -> 2, PostVideoBinder -> 3.
         * resource_type 1..3 map to the same index, anything else to 0.
         */
        override fun index(position: Int, item: AiyaPost): Int {
            // For example, resource_type 2 gives index 2, drawn by PostMultiImageBinder, while 0
            // or 7 gives index 0, drawn by PostTextBinder.
            return when(item.resource_type) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
            }
        }
    }

}
