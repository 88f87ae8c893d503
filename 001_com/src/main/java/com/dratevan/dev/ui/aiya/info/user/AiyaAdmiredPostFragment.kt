/*
 * Shows a list of AiyaPost items from AiyaAdmiredPostViewModel in a RecyclerView and picks one of
 * four binders for each post by its resource_type. onActivityCreated wires the refresh layout to
 * the view model's refresh and loadMore and sets up the adapter. onStart subscribes to
 * viewModel.data and starts a refresh when the adapter holds nothing. onStop clears those
 * subscriptions, so every onStart subscribes again. The binders report post actions back through
 * the Delegate methods: collect and delete go to the view model, and like or unlike go to the
 * repository.
 */
package com.dratevan.dev.ui.aiya.info.user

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
import com.dratevan.dev.ui.common.bind
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.subscribeNext
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ezy.ui.layout.LoadingLayout
import kotlinx.android.synthetic.main.fragment_profile_aiya.*
import me.drakeet.multitype.Linker
import javax.inject.Inject

class AiyaAdmiredPostFragment : BaseFragment(), HasUserInjection, PostMainBinder.Delegate {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var apiService2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var apiService3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var repository: AiyaRepository

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private val viewModel: AiyaAdmiredPostViewModel by fragmentViewModel2()

    private val adapter: GenericDiffableAdapter<AiyaPost> = GenericDiffableAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_aiya, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshLayout = aiya_main_refresh_layout
        // The pull gesture is turned off, but a refresh listener is still set, so paging and
        // reloading stay with the view model.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        recyclerView = aiya_main_recycler_view
        val context: Context? = compatActivity
        recyclerView.layoutManager = LinearLayoutManager(context)

        // A new pool is made on each call and is passed only to PostMultiImageBinder.
        val pool = RecyclerView.RecycledViewPool()

        // 让 Adapter 为 AiyaPost 注册四种 binder
        adapter.register(AiyaPost::class.java).to(
                PostTextBinder(userPreferences, repository, this),
                PostImageBinder(userPreferences, repository, this),
                PostMultiImageBinder(pool, userPreferences, repository, this),
                PostVideoBinder(userPreferences, repository, this)
        ).withLinker(PostTypeLinker)

        recyclerView.adapter = adapter
        stateLayout_profile.setEmptyText("你还没羡慕别人的树哦")
        stateLayout_profile.showContent()
        // Ties the view model to the fragment lifecycle through EventBusExistanceRegister.
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are collected in disposable and cleared in onStop, so a second onStart
        // does not leave duplicate observers on refreshLayout or viewModel.data.
        refreshLayout.bind(viewModel).disposeBy(disposable)
        viewModel.data.applySchedulers().subscribeNext {
            // An empty list switches to the empty state, yet it is still passed to the adapter so
            // that old rows are removed.
            if (it.isEmpty()) stateLayout_profile.showEmpty() else stateLayout_profile.showContent()
            adapter.updateItems(it)
        }.disposeBy(disposable)
        // Refreshes only while nothing is loaded, so returning to the screen with data keeps the
        // current list instead of reloading it.
        if (adapter.data.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onCollectPost(item: AiyaPost) {
        viewModel.collectPost(item)
    }

    override fun onDeletePost(item: AiyaPost) {
        viewModel.deletePost(item)
    }

    override fun onLikePost(item: AiyaPost) {
        // had_praise picks the direction: a post that is already liked is unliked, and any other
        // post is liked.
        if (item.had_praise)
            repository.unlikePost(item)
        else
            repository.likePost(item)
    }

    override fun onStop() {
        super.onStop()
        // clear() rather than dispose() keeps the container usable for the subscriptions added in
        // the next onStart.
        disposable.clear()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    object PostTypeLinker : Linker<AiyaPost> {
        /**
         * Returns the index of the binder in registration order: 1 gives the image binder, 2 the
         * multi-image binder, 3 the video binder, and any other value, such as 0 or 7, gives the
         * text binder at index 0.
         */
        override fun index(position: Int, item: AiyaPost): Int {
            return when (item.resource_type) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 0
            }
        }
    }

}
