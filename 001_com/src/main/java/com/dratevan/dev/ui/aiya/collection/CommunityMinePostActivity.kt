/*
 * Shows the signed-in user's own community posts in a pull-to-refresh list, with a post count in
 * the header, and lets the user open or delete a post. The activity builds a
 * CommunityPostCollectionViewModel through its own factory, binds the refresh layout, the list
 * items and the count stream while started, and clears those subscriptions in onStop.
 * Pull-to-refresh and load-more call into the view model. A long press offers deletion, which
 * calls the API and then posts a DeletePostEvent; onDeletePost receives that event on the main
 * thread and removes the post through the view model.
 */
package com.dratevan.dev.ui.aiya.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Menu

import com.dratevan.dev.R
import com.dratevan.dev.common.bindToItems
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.showActionListDialog
import com.dratevan.dev.common.showDeleteDialog
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.DeletePostEvent
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.model.AiyaAd
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.aiya.CommunityPostCollectionRepository
import com.dratevan.dev.ui.aiya.CommunityPostCollectionViewModel
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.PostCollectionParametersProvider
import com.dratevan.dev.ui.aiya.block.BlockPostBinder
import com.dratevan.dev.ui.aiya.block.BlockProfileBinder
import com.dratevan.dev.ui.aiya.block.PostImageBinder
import com.dratevan.dev.ui.aiya.block.PostMultiImageBinder
import com.dratevan.dev.ui.aiya.block.PostTextBinder
import com.dratevan.dev.ui.aiya.info.AiyaProfileActivity
import com.dratevan.dev.ui.aiya.main.AdViewBinder
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityArguments
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.bindViewModel
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.VibratorHelper

import io.reactivex.functions.Action

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_minetree.*

import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Acts as both the click and long-click listener for each of the three post binders registered in
 * onCreate.
 */
class CommunityMinePostActivity : BaseAiyaActivity(),
    BlockPostBinder.OnItemLongClickListener,
    BlockPostBinder.OnItemClickListener,
    HasUserInjection {

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2
    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    /**
     * Taken from the intent extra AiyaProfileActivity.NUM and defaulting to 0 when the extra is
     * absent; it is read only when the factory below builds the view model.
     */
    private val initialPostCount by lazy {
        intent.getIntExtra(AiyaProfileActivity.NUM, 0)
    }


    /**
     * Lazy, so the factory reads the injected currentAiyaUser and apiServiceV3 only on first
     * access; those lateinit fields must be set by then or access throws. ViewModelProviders hands
     * back a retained instance when one exists, so the factory runs only when none does.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory{
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(CommunityPostCollectionViewModel::class.java)) {
                    val parametersProvider = object : PostCollectionParametersProvider() {
                        // A getter, so the id is looked up on each read and follows the current
                        // user; it is null when getUser() returns null.
                        override val userId: Int?
                            get() = currentAiyaUser.getUser()?.mongoId
                    }
                    val repository = CommunityPostCollectionRepository(parametersProvider, apiServiceV3)
                    val model = CommunityPostCollectionViewModel(repository, initialPostCount)
                    // Registers the model as a lifecycle observer of this activity.
                    lifecycle.addObserver(model)
                    return model as T
                } else throw IllegalArgumentException("unknown model class $modelClass")
            }
        }).get(CommunityPostCollectionViewModel::class.java)
    }


    val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minetree)

        // One pool, handed only to PostMultiImageBinder.
        val viewPool = RecyclerView.RecycledViewPool()
        val gender = userPreferences.userGender()
        with(adapter) {
            register(AiyaBlock::class.java, BlockProfileBinder())
            register(AiyaAd::class.java, AdViewBinder())
            // All AiyaPost items share one registration; the linker below picks a binder per post,
            // e.g. resource_type 2 uses PostMultiImageBinder and 0 falls through to
            // PostTextBinder.
            register(AiyaPost::class.java)
                .to(
                    PostTextBinder(gender, this@CommunityMinePostActivity, this@CommunityMinePostActivity),
                    PostImageBinder(gender, this@CommunityMinePostActivity, this@CommunityMinePostActivity),
                    PostMultiImageBinder(viewPool, gender, this@CommunityMinePostActivity, this@CommunityMinePostActivity)
                ).withClassLinker { _, post ->
                    // 1: single image, 2: multiple images, anything else: text only
                    when (post.resource_type) {
                        1 -> PostImageBinder::class.java
                        2 -> PostMultiImageBinder::class.java
                        else -> PostTextBinder::class.java
                    }
                }
        }

        community_my_post_list.adapter = adapter
        community_my_post_list.layoutManager = LinearLayoutManager(this)


        // Keeps the list content in place while the refresh header is pulled.
        refresh_layout
            .setEnableHeaderTranslationContent(false)
        refresh_layout
            .setOnLoadMoreListener { viewModel.loadMorePosts() }
        refresh_layout
            .setOnRefreshListener { viewModel.loadPosts() }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val bar = BackableActionBar(this)
        bar.setLeftTitle("我种的树")
        bar.render()
        return true
    }


    override fun onStart() {
        super.onStart()

        // Each binding made here is added to disposables, which onStop clears, so bindings do not
        // pile up across start/stop cycles.
        refresh_layout.bindViewModel(viewModel).disposeBy(disposables)

        // The data stream goes through applySchedulers before it reaches the adapter.
        adapter.bindToItems(viewModel.data.compose(Transformers.applySchedulers())).disposeBy(disposables)

        viewModel.postCount.subscribeWith(EmptyObserver.onNext {
            updatePostsCount(it)
        }).disposeBy(disposables)

        // Refreshes automatically only when the list holds nothing, so items already loaded are
        // kept when the activity starts again.
        if (adapter.items.isEmpty()) {
            refresh_layout.autoRefresh()
        }

    }

    override fun onStop() {
        super.onStop()
        // This also drops a delete request started in showDeletePost if it has not finished, since
        // that request is added to the same disposables.
        disposables.clear()
    }




    private fun updatePostsCount(count: Int) {
        // For example, a count of 5 shows "5棵大树".
        community_minetree_num.text = "${count}棵大树"
    }

    override fun onItemLongClick(item: AiyaPost, position: Int): Boolean {
        VibratorHelper.vibrate(20, this@CommunityMinePostActivity)
        // Offers a single action, "删除", which opens the delete confirmation.
        showActionListDialog(
            mapOf("删除" to Action { showDeletePost(item) })
        )

        return false
    }


    override fun onItemClick(item: AiyaPost, position: Int) {
        // Opens the post detail screen with only the post id as its argument.
        val arguments = AiyaPostArguments(item.id)
        ActivityArguments.start(this, AiyaPostActivity::class.java, arguments)
    }





    private fun showDeletePost(item: AiyaPost) {
        showDeleteDialog(
            {
                // On success it shows a toast and posts DeletePostEvent instead of changing the
                // list directly; errors are only logged.
                apiServiceV3.deletePost(item.id).compose(Transformers.applyAPIHandlers()).subscribe(
                    {
                        ToastHelper.showToast("删除成功")
                        EventBus.getDefault().post(DeletePostEvent(item))
                    },
                    { ex ->
                        Timber.e(ex)
                    }
                ).disposeBy(disposables)
            })
    }



    /**
     * Handles every DeletePostEvent, including the one this activity posts, on the main thread,
     * and removes that post through the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(event: DeletePostEvent) {
        viewModel.deletePost(event.post)
    }

}
