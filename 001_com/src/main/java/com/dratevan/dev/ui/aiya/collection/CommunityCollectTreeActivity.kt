/*
 * Shows the user's collected tree posts in a paged, pull-to-refresh list and lets them open a post
 * or remove it from their collection. A lazily built view model is backed by a repository that
 * asks only for collected posts. Its data stream feeds a MultiTypeAdapter whose binders are
 * registered in onCreate. View-model subscriptions are made in onStart and cleared in onStop, so
 * they only run while the screen is visible. A long press leads through an action dialog and a
 * confirm dialog to a delete request, and on success the post is dropped from the view model.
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
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.bindToItems
import com.dratevan.dev.common.showActionListDialog
import com.dratevan.dev.common.showConfirm
import com.dratevan.dev.di.HasUserInjection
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
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.VibratorHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import javax.inject.Inject

import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

/**
 * @Description 爱呀的收藏树列表
 */
class CommunityCollectTreeActivity: BaseAiyaActivity(), BlockPostBinder.OnItemLongClickListener,
        BlockPostBinder.OnItemClickListener, HasUserInjection {
    /**
     * Filled by injection. userPreferences is read in onCreate and apiServiceV3 when viewModel is
     * first used, so injection must be done before either happens.
     */
    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2  //网络请求接口
    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3  //网络请求接口
    @Inject lateinit var userPreferences: UserPreferences       //用户信息

    /**
     * Built on first use, which is in onStart, since the refresh listeners set in onCreate only
     * touch it when they fire. The factory can create only this one view model class and also
     * registers it as a lifecycle observer of the activity.
     */
    val viewModel: CommunityPostCollectionViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(CommunityPostCollectionViewModel::class.java)) {
                    // The parameters provider overrides onlyCollection to 1, so the repository's
                    // requests are limited to collected posts.
                    val postCollectRepository = CommunityPostCollectionRepository(object : PostCollectionParametersProvider() {
                        override val onlyCollection: Int?
                            get() = 1
                    }, apiServiceV3)
                    // Reading initialPostCount.value here forces the intent extra to be read. The
                    // starting count is 0 when the extra is absent.
                    return CommunityPostCollectionViewModel(postCollectRepository, initialPostCount.value).also {
                        lifecycle.addObserver(it)
                    } as T
                }
                // Any other requested class fails here rather than returning a wrong type.
                throw IllegalArgumentException("unknown model class $modelClass")
            }
        }).get(CommunityPostCollectionViewModel::class.java)
    }

    /**
     * 列表适配器
     */
    val adapter = MultiTypeAdapter()

    /**
     * Lazy so the intent is read only when the view model is built, not while the activity object
     * is being constructed.
     */
    internal val initialPostCount =
            lazy {
                intent.getIntExtra(AiyaProfileActivity.NUM, 0)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minecollect)

        // One pool is handed to every multi-image binder, so rows of that type can reuse each
        // other's nested item views.
        val multiImageRecyclePool = RecyclerView.RecycledViewPool()

        //用户性别
        val gender = userPreferences.userGender()

        //适配器每一种类型View的绘制方式
        adapter.apply {
            register(AiyaBlock::class.java, BlockProfileBinder())   //AiyaBlock类型绘制
            register(AiyaAd::class.java, AdViewBinder())            //AiyaAd类型绘制
            // The linker picks a binder from resource_type: 1 gives the single-image binder, 2
            // gives the multi-image binder, and any other value, such as 0, falls back to the text
            // binder.
            register(AiyaPost::class.java).let {      //AiyaPost类型按resource_type选择绘制方式
                it.to(PostTextBinder(gender, this@CommunityCollectTreeActivity, this@CommunityCollectTreeActivity),
                        PostImageBinder(gender, this@CommunityCollectTreeActivity, this@CommunityCollectTreeActivity),
                        PostMultiImageBinder(multiImageRecyclePool, gender, this@CommunityCollectTreeActivity, this@CommunityCollectTreeActivity)
                ).withClassLinker { position, t ->
                    when (t.resource_type) {
                        1 -> PostImageBinder::class.java
                        2 -> PostMultiImageBinder::class.java
                        else -> PostTextBinder::class.java
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.community_collected_post_list).adapter = adapter

        findViewById<RecyclerView>(R.id.community_collected_post_list).layoutManager = LinearLayoutManager(this)

        /*
         * 下面是分页刷新控件的回调
         */
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableHeaderTranslationContent(false)
        // Paging and refresh are only forwarded here; the view model decides what to fetch, and
        // the bindViewModel call in onStart drives the layout's state.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            viewModel.loadMorePosts()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            viewModel.loadPosts()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        //界面左上角返回布局和标题
        BackableActionBar(this).apply {
            // Sets the top-left back bar title shown on this screen.
            setLeftTitle("收藏的树")
            render()
        }
        return true
    }

    override fun onStart() {
        super.onStart()

        //刷新控件绑定到viewModel
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).bindViewModel(viewModel).disposeBy(disposables)

        //ViewModel数据绑定到adapter上
        adapter.bindToItems(viewModel.data
            .compose(Transformers.applySchedulers()))
            .disposeBy(disposables)

        //收藏总数
        viewModel.postCount
            .subscribeWith(EmptyObserver.onNext {
                updatePostsCount(it)
            })
            .disposeBy(disposables)

        // Refresh only when nothing is shown yet. Coming back from a post detail keeps the current
        // list instead of reloading it.
        if (adapter.items.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    /**
     * 更新收藏树数量
     */
    private fun updatePostsCount(postCount: Int) {
        // A count of 12 is shown as "12棵大树".
        findViewById<BaseTextView>(R.id.community_minecollect_num).text = "${postCount}棵大树"
    }

    /**
     * 长按震动并弹出删除选项
     */
    override fun onItemLongClick(item: AiyaPost, position: Int): Boolean {
        // Vibrates for the value 20 before showing the dialog; the dialog's only action is delete.
        VibratorHelper.vibrate(20, this)
        showActionListDialog(mapOf(
                "删除" to Action {
                    showDeletePost(item)
                }
        ))
        return false
    }

    /**
     * 跳转到树详情界面
     */
    override fun onItemClick(item: AiyaPost, position: Int) {
        // Only the post id is passed to the detail screen.
        ActivityArguments.start(this, AiyaPostActivity::class.java, AiyaPostArguments(item.id))
    }

    /**
     * 弹出是否取消收藏该树
     */
    private fun showDeletePost(item: AiyaPost) {
        // The request is sent only after the user confirms. On success a toast is shown and the
        // post is removed through viewModel.deletePost, with no full reload. On error it is only
        // logged and the list is left as is.
        showConfirm("确定取消收藏") {
            apiServiceV2.deleteCollection(item.id)
                    .compose(Transformers.applyAPIHandlers())
                    .subscribe(Consumer<BaseRequest> {
                        ToastHelper.showToast("已取消收藏")
                        viewModel.deletePost(item)
                    }, Consumer<Throwable> {
                        Timber.e(it)
                    }).disposeBy(disposables)
        }
    }
}
