/*
 * Shows the posts of one community block as a list that can be refreshed, backed by a
 * CommunityBlockViewModel built from the block and block type in the fragment's arguments.
 * onActivityCreated registers item binders on the adapter and wires pull-to-refresh, load-more and
 * a back-to-top button to the view model and the list. Between onStart and onStop the adapter and
 * refresh layout are subscribed to the view model through the fragment's disposable, which onStop
 * clears. Tapping a post marks it as seen and opens its detail screen. Long-pressing offers copy
 * plus either delete for the user's own posts or report for others' posts.
 */
package com.dratevan.dev.ui.aiya.block

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.InfoConstant
import com.dratevan.dev.R
import com.dratevan.dev.common.MutableWeakReference
import com.dratevan.dev.common.bindToItemsWithDiff
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.trackEvent
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaAccusationBody
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.ui.activity.CommunityCreateActivity
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.AdViewBinder
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityArguments
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.common.BaseViewModel
import com.dratevan.dev.ui.common.EventBusVisibleRegister
import com.dratevan.dev.ui.common.GenericAdapter
import com.dratevan.dev.ui.common.bindViewModel
import com.dratevan.dev.ui.widget.SimpleRecycleListAdapter
import com.dratevan.dev.util.AiyaPreferInfo
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util.VibratorHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable

import javax.inject.Inject

import kotlinx.android.synthetic.main.community_post_list.view.*

import timber.log.Timber

/**
 * Acts as both the long-click and the click listener for every post binder, so all three post row
 * types route taps back to onItemClick and onItemLongClick below.
 */
class CommunityBlockFragment : BaseFragment(), BlockPostBinder.OnItemLongClickListener,
    BlockPostBinder.OnItemClickListener, HasUserInjection {


    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var userPreferences: UserPreferences


    /**
     * Created with the fragment but left empty of binders until onActivityCreated registers them,
     * so it must not be bound to data before that point.
     */
    val adapter = GenericAdapter<BlockItem>()


    /**
     * Serializable so buildArguments can put it straight into the fragment Bundle and
     * parseArguments can read it back after the fragment is recreated.
     */
    data class Arguments(val block: AiyaBlock, val blockType: BlockType) : Serializable

    /**
     * The factory only runs when the provider has no stored instance for this fragment, so args
     * and a new repository are read only on first creation. A retained model is returned as is.
     */
    val viewModel: CommunityBlockViewModel by lazy {

        ViewModelProviders
            .of(this@CommunityBlockFragment, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Rejects any class the CommunityBlockViewModel cannot be assigned to, so the
                    // unchecked cast at the end of create cannot hand back an unrelated type.
                    if (!modelClass.isAssignableFrom(CommunityBlockViewModel::class.java)) {
                        throw IllegalArgumentException("unknown model class $modelClass")
                    }
                    val repository = CommunityBlockRepository(apiService)
                    val model: BaseViewModel =
                        CommunityBlockViewModel(
                            args.block,
                            args.blockType,
                            repository
                        )

                    // Registers the new model on this fragment's lifecycle as soon as it is built,
                    // which requires BaseViewModel to be a lifecycle observer.
                    lifecycle.addObserver(model)

                    return model as T
                }
            }).get(CommunityBlockViewModel::class.java)
    }

    val args: Arguments by lazy {
        // Throws if the fragment was created without arguments. newInstance is the path that
        // always sets them.
        parseArguments(arguments!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.community_post_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val recycledViewPool = RecyclerView.RecycledViewPool()

        // Gender is read once here and passed into each post binder, so a later change only shows
        // after the view is set up again.
        val gender = userPreferences.userInfo.gender

        adapter.register(BlockItem.Block::class.java, BlockProfileBinder().map { it.block })
        adapter.register(BlockItem.Ad::class.java, AdViewBinder().map { it.ad })
        // The linker's returned index selects among the binders in the order listed in to(). For
        // example, resource_type 2 returns 2 and picks PostMultiImageBinder, and an unknown value
        // such as 0 or 5 falls back to PostTextBinder.
        adapter.register(BlockItem.Post::class.java)
            .to(
                PostTextBinder(
                    gender,
                    this,
                    this
                ).map { it.post },
                PostImageBinder(
                    gender,
                    this,
                    this
                ).map { it.post },
                PostMultiImageBinder(
                    recycledViewPool,
                    gender,
                    this,
                    this
                ).map { it.post }
            )
            // binder index by resource type: 1 image, 2 multi image, otherwise text
            .withLinker { _, item ->
                when (item.post.resource_type) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
            }
        requireView().post_list.adapter = adapter
        requireView().post_list.layoutManager = LinearLayoutManager(this.activity)

        requireView().post_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView?.let { rcv ->

                    (rcv.layoutManager as LinearLayoutManager)
                        .apply {


                            // For example, position 6 shows the button and position 5 hides it.
                            // INVISIBLE keeps the button's layout space while it is hidden.
                            val findFirstVisibleItemPosition = findFirstVisibleItemPosition()


                            // show the back-to-top button once scrolled past the fifth item
                            if (findFirstVisibleItemPosition > 5) {
                                requireView().community_top_btn.visibility = View.VISIBLE
                            } else {
                                requireView().community_top_btn.visibility = View.INVISIBLE
                            }

                        }


                }


            }

        })
        lifecycle.addObserver(EventBusVisibleRegister(viewModel))

        // Keeps the list content in place while the refresh header is pulled down, instead of
        // moving it with the header.
        requireView().refresh_layout.setEnableHeaderTranslationContent(false)

        requireView().refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMorePosts()
            }
        })


        requireView().refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadPosts()
            }
        })


        requireView().community_top_btn.setOnClickListener {

            requireView().post_list.smoothScrollToPosition(0)
        }
    }

    override fun onStart() {
        super.onStart()
        // Both subscriptions are tied to the fragment's disposable, so they are made again on
        // every start and dropped in onStop.
        requireView().refresh_layout.bindViewModel(viewModel).disposeBy(disposable)
        adapter.bindToItemsWithDiff(viewModel.data.applySchedulers()).disposeBy(disposable)

        // Triggers an automatic refresh only when nothing is shown yet, so coming back to a list
        // that already has items keeps them without reloading.
        if (adapter.items.isEmpty()) {
            requireView().refresh_layout.autoRefresh()
        }
    }

    override fun onStop() {
        super.onStop()

        disposable.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request code 1 that carries data is handled, and only the
        // New block type prepends the created post to its list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && args.blockType == BlockType.New) {
            val post = CommunityCreateActivity.parseResult(data)
            viewModel.prependPost(post)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onItemLongClick(
        item: AiyaPost,
        position: Int
    ): Boolean {



        VibratorHelper.vibrate(20, context)


        val activity = compatActivity
        // The action lambdas are built before the dialog exists, so they reach it through this
        // holder, which is filled after show. The safe call skips the dismissal if nothing is
        // held.
        val dialog = MutableWeakReference<MaterialDialog?>(null)


        // The current user's mongoId is compared with the post author's mongoId. If they are equal
        // the post is treated as the user's own and offers delete, otherwise it offers report.
        // Copy is offered in both cases.
        val userId = currentAiyaUser.getUser()?.mongoId
        val authorId = item.user.mongoId


        val actions = if (userId == authorId) listOf<Pair<String, () -> Unit>>(


            "复制文字" to {
                dialog.get()?.dismiss()
                UtilMethod.copyText(activity, item.title)
            },
            "删除" to {
                dialog.get()?.dismiss()
                showDeletePost(item)
            }
        ) else listOf<Pair<String, () -> Unit>>(
            "复制文字" to {
                dialog.get()?.dismiss()
                UtilMethod.copyText(activity, item.title)
            },
            "举报这棵树" to {
                dialog.get()?.dismiss()
                showReportPost(item)
            }
        )

        val adapter: SimpleRecycleListAdapter = SimpleRecycleListAdapter(
            R.layout.dialog_action_item, actions.map { it.first },
            object : SimpleRecycleListAdapter.OnItemClickListener {
                override fun onItemClick(item: String, pos: Int, holder: SimpleRecycleListAdapter.ViewHolder) {
                    // The clicked row position indexes into actions, so the labels passed to the
                    // adapter and the callbacks stay in the same order.
                    actions[pos].second.invoke()
                }
            })




        dialog.set(
            MaterialDialog.Builder(activity).adapter(adapter, null).show()
        )


        return false


    }

    private fun showReportPost(post: AiyaPost) {

        val dialog: MutableWeakReference<MaterialDialog?> = MutableWeakReference<MaterialDialog?>(
            null
        )

        val reasons = InfoConstant.AiyaAccusationReason.toList()
        val listAdapter =
            SimpleRecycleListAdapter(R.layout.dialog_centered_action_item, reasons,
                object : SimpleRecycleListAdapter.OnItemClickListener {
                    @SuppressLint("CheckResult")
                    override fun onItemClick(
                        item: String,
                        position: Int,
                        holder: SimpleRecycleListAdapter.ViewHolder
                    ) {
                        // The dialog is dismissed first. The chosen reason text is then sent as
                        // the report reason together with the post id. Success shows a toast and
                        // failure is only logged.
                        dialog.get()?.dismiss()

                        apiServiceV2.postAccusation(AiyaAccusationBody().apply {
                            accused_type = 1
                            accused_obj_id = post.id
                            reason = item
                        })
                            .compose(Transformers.applyAPIHandlers())
                            .subscribe({
                                ToastHelper.showToast("举报成功")
                            }) { e ->
                                Timber.e(e)
                            }
                    }
                })

        // The dialog is stored in the holder only after show returns, which is what the row click
        // above relies on to dismiss it.
        val d = MaterialDialog.Builder(compatActivity)
            .title(InfoConstant.AiyaAccusationDialogTitle)
            .adapter(listAdapter, null)
            .show()

        dialog.set(d)
    }

    private fun showDeletePost(item: AiyaPost) {

        MaterialDialog.Builder(compatActivity)
            .title("删除后无法恢复，确定继续吗？")
            .positiveText("确定")
            .negativeText("取消")
            .onPositive { _, _ ->

                apiService.deletePost(item.id)
                    .compose(Transformers.applyAPIHandlers())
                    .subscribe({

                        ToastHelper.showToast("删除成功")
                        viewModel.deletePost(item)

                    }) { error ->
                        Timber.e(error)
                    }

            }

            .show()

    }

    override fun onItemClick(
        item: AiyaPost,
        position: Int
    ) {

        val activity: Activity = compatActivity

        // Marks the post as seen both on the item and in AiyaPreferInfo under its id, then rebinds
        // just that row so the change shows at once.
        item.isLook = true

        AiyaPreferInfo.getInstance(activity).addLook(item.id)

        adapter.notifyItemChanged(position)


        // The block type decides the click label sent with the event, along with the tapped
        // position and the post's block id.
        requireActivity().trackEvent(
            "4_aiya_linzi_bell_clicked", mapOf(
                "click" to if (args.blockType == BlockType.Hot) "ctime" else "hotness",
                "cindex" to position.toString(),
                "block" to item.block.id.toString()
            )
        )

        requireActivity().trackEvent(
            "5_aiya_linzi_bell_clicked"
        )


        // Only the post id is passed, and the detail screen is started through ActivityArguments
        // with these arguments.
        val arg = AiyaPostArguments(item.id)

        ActivityArguments.start(activity, AiyaPostActivity::class.java, arg)
    }

    companion object {
        const val ARGUMENTS_KEY = "ARGUMENTS_KEY"

        /**
         * Throws ClassCastException if the key is missing or holds another type, since the result
         * of getSerializable is cast without a check.
         */
        fun parseArguments(arguments: Bundle): Arguments {
            return arguments.getSerializable(ARGUMENTS_KEY) as Arguments
        }

        @JvmStatic
        fun buildArguments(args: Arguments): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(ARGUMENTS_KEY, args)
            return bundle
        }

        @JvmStatic
        fun newInstance(args: Arguments): CommunityBlockFragment {
            val fragment = CommunityBlockFragment()
            fragment.arguments =
                buildArguments(args)
            return fragment
        }
    }


}
