/*
 * Shows another user's profile as one list: a profile header item followed by that user's posts,
 * with pull-to-refresh and load-more. The user arrives as the "ARGUMENTS" intent extra and is
 * handed, with the injected API clients, to a lazily built view model that owns the list data.
 * onCreate registers a binder per item type and wires the refresh gestures to the view model.
 * onStart subscribes the refresh layout and adapter to the view model and ties both subscriptions
 * to stopDisposables, so they are rebuilt on every start. Follow, like, collect and delete clicks
 * reach this activity through the binder delegates.
 */
package com.dratevan.dev.ui.aiya.info.other

import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.RecyclerBinder
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericDiffableAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.RefreshUserProfileInfoEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.EmptyViewBinder
import com.dratevan.dev.ui.aiya.main.PostImageBinder
import com.dratevan.dev.ui.aiya.main.PostMainBinder
import com.dratevan.dev.ui.aiya.main.PostMultiImageBinder
import com.dratevan.dev.ui.aiya.main.PostTextBinder
import com.dratevan.dev.ui.aiya.main.PostVideoBinder
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util2.observeOnMain
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AiyaOtherProfileActivity : BaseAiyaActivity(), HasUserInjection,
    OtherProfileViewBinder.Delegate, PostMainBinder.Delegate {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var repository: AiyaRepository

    /**
     * Resolved on first access; the cast fails if the extra is missing or is not an AiyaUser.
     */
    private val user: AiyaUser by lazy {
        intent.getParcelableExtra<Parcelable>("ARGUMENTS") as AiyaUser
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Built on first access, which must come after injection has filled the lateinit services, or
     * reading them throws.
     */
    private val viewModel: AiyaOtherProfileViewModel by lazy {
        AiyaOtherProfileViewModel(user, apiService, apiServiceV2, apiServiceV3, currentAiyaUser)
    }

    val adapter = GenericDiffableAdapter<OtherProfileDataType>()

    private var gender = 1

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).apply {
            setCenterTitleText(DataUtil.getAiyaUserName3(this@AiyaOtherProfileActivity, user))
            setHeadLineVisible(true)
            restoreDefaultStyle()
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aiya_other_profile_activity)

        gender = userPreferences.userInfo2.gender

        refreshLayout = findViewById(R.id.aiya_main_refresh_layout)

        refreshLayout.apply {
            setEnableOverScrollBounce(false)
            // Both listeners only signal the view model; the resulting state reaches the layout
            // through the RefreshBinder set up in onStart.
            setOnRefreshListener(OnRefreshListener { viewModel.refresh() })
            setOnLoadMoreListener(OnLoadMoreListener { viewModel.loadMore() })
        }

        recyclerView = findViewById(R.id.aiya_main_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        (recyclerView.itemAnimator)?.changeDuration = 0L

        // One pool shared by every multi-image post, so the nested image views can be recycled
        // across rows.
        val poolProfile = RecyclerView.RecycledViewPool()
        adapter.register(OtherProfileDataType.Post::class.java)
            .to(
                PostTextBinder(userPreferences, repository, this),
                PostImageBinder(userPreferences, repository, this),
                PostMultiImageBinder(poolProfile, userPreferences, repository, this),
                PostVideoBinder(userPreferences, repository, this)
            )
            .withLinker { _, item ->
                // index into the binders registered above
                val post = item.post
                // The result indexes the binders passed to to(...), and the order of checks
                // matters: a post with a video uses the video binder even if it has images. With
                // no video, three images give 2 (multi-image), one image gives 1 and none gives 0
                // (text).
                when {
                    post.video != null -> 3
                    post.images.size > 1 -> 2
                    post.images.isNotEmpty() -> 1
                    else -> 0
                }
            }

        adapter.register(OtherProfileDataType.ProfileItem::class.java, OtherProfileViewBinder(userPreferences, this))
        adapter.register(OtherProfileDataType.Empty::class.java, EmptyViewBinder(true))

        recyclerView.adapter = adapter

        // Ties EventBus registration of the view model to this activity's lifecycle.
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    }

    override fun onStart() {
        super.onStart()

        // bind refresh layout
        RefreshBinder(refreshLayout, viewModel).apply {
            // Disposed in onStop and created again in the next onStart.
            disposeBy(stopDisposables)
        }

        // bind main recycler view
        RecyclerBinder(adapter, viewModel.data.observeOnMain()).disposeBy(stopDisposables)

        // Refreshes only when nothing is loaded yet, so coming back from the background keeps the
        // current list.
        if (adapter.items.isEmpty()) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onFollowButtonClicked(item: AiyaUserInfo) {
        // The view model updates its follow state first, and the repository call is then chosen
        // from item.is_follow: true leads to unfollow, false to follow.
        viewModel.updateFollowState()

        if (item.is_follow) repository.unfollow(item.id)
        else repository.follow(item.id)
    }

    override fun onCollectPost(item: AiyaPost) {
        viewModel.collectPost(item)
    }

    override fun onDeletePost(item: AiyaPost) {
        viewModel.deletePost(item)
    }

    override fun onLikePost(item: AiyaPost) {
        // had_praise picks the action, so each tap toggles the like.
        if (item.had_praise) {
            repository.unlikePost(item)
        } else {
            repository.likePost(item)
        }
    }

    /**
     * Delivered on the main thread; it reloads the profile data through the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserProfileInfoEvent(event: RefreshUserProfileInfoEvent) = viewModel.reloadUserProfile()
}
