/*
 * Shows one post's detail page, with the post, its comments, sub-comments, ads, tabs and spacers
 * in a single RecyclerView and a rich text input box for replies. The ViewModel is built from the
 * injected API services and the parcelled arguments. It owns loading and the list data, which
 * onStart binds to the adapter and refresh layout until the activity stops. The replyTo field
 * decides what the input box answers: setting it reconfigures the box and restores that target's
 * cached draft, each text change saves the draft back, and postComment builds the matching
 * request. Row binders call back through the Delegate interfaces, and EventBus events change the
 * ViewModel's filter or react to updates of this post.
 */
package com.dratevan.dev.ui.aiya.post

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.view.Menu
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.RecyclerBinder
import com.dratevan.dev.common.showDeleteDialog
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.contextutil.requireAiyaUser
import com.dratevan.dev.common.showActionListDialog
import com.dratevan.dev.common.showReportDialog
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.AiyaSwitchEvent
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.image.ShareMenu
import com.dratevan.dev.ui.aiya.shareAction
import com.dratevan.dev.ui.aiya.shareCover
import com.dratevan.dev.image.ToastHelper.showToast
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaAccusationBody
import com.dratevan.dev.net.body.AiyaCommentRequest
import com.dratevan.dev.persistence.model.AiyaAdWrapper
import com.dratevan.dev.persistence.model.AiyaEmpty
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType
import com.dratevan.dev.rongcould.MessageType.LNShareMessage
import com.dratevan.dev.rongcould.RCSendHelper
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.util2.ioToMain
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.util2.withLoading
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.tracking.TrackEvent
import com.dratevan.dev.tracking.track
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.activity.RichTextInputBox
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.EmptyViewBinder
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.common.SimpleTextWatcher
import com.dratevan.dev.ui.common.SpaceItem
import com.dratevan.dev.ui.common.SpaceItemBinder
import com.dratevan.dev.ui.dialog.ChangeNicknameDialog
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.core.QiniuBucket
import com.dratevan.dev.common.showProgress
import com.dratevan.dev.ui.activity.ActivityFactory
import com.dratevan.dev.util.KeyboardUtils
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util.UtilMethod
import com.dratevan.dev.util.database.UserDatabase
import com.dratevan.dev.util.database.getAiyaCachedInputTextToComment
import com.dratevan.dev.util.database.getAiyaCachedInputTextToPost
import com.dratevan.dev.util.database.getAiyaCachedInputTextToSubComment
import com.dratevan.dev.util.database.updateAiyaCachedInputTextToComment
import com.dratevan.dev.util.database.updateAiyaCachedInputTextToPost
import com.dratevan.dev.util.database.updateAiyaCachedInputTextToSubComment
import io.reactivex.functions.Action
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_aiya_post.*
import me.drakeet.multitype.withKClassLinker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing the four Delegate interfaces lets every row binder forward clicks and data requests
 * here. From here they go to the ViewModel, the repository or the reply target.
 */
class AiyaPostActivity : BaseAiyaActivity(),
    HasUserInjection,
    BasePostItemBinder.Delegate,
    BaseCommentBinder.Delegate,
    SubcommentViewBinder.Delegate,
    LoadMoreSubcommentViewBinder.Delegate {

    /**
     * The three API clients are handed to the ViewModel; this class also uses V3 to post comments
     * and V2 to send accusations.
     */
    @Inject
    lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Its cacheDao keeps an unsent draft for each post, comment or sub-comment id, read in
     * resetInputHint and written in updateInputCache.
     */
    @Inject
    lateinit var userDatabase: UserDatabase

    /**
     * Used to encode per-image lists (hosts, paths, widths, heights) as JSON strings for
     * multi-image comments.
     */
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    /**
     * Sends the chat share message built in the input box's onShare callback.
     */
    @Inject
    lateinit var rongSendHelper: RCSendHelper

    @Inject
    lateinit var repository: AiyaRepository

    /**
     * Every assignment runs resetInputHint, so the box's functions, hint and restored draft always
     * follow the current target. inputBox must already exist by then, which holds because onCreate
     * sets it before its final call to replyToPostOwner.
     */
    private var replyTo: ReplyTo? = null
        set(value) {
            field = value
            resetInputHint()
        }

    private lateinit var inputBox: RichTextInputBox

    /**
     * Typed Any because the list mixes posts, comments, sub-comments, ads, spacers, tabs and
     * verify info, each routed to the binder registered for its class.
     */
    private val adapter = GenericAdapter<Any>()

    /**
     * Read once, on first use, from the "ARGUMENTS" extra; the non-null cast throws if the extra
     * is absent or of another type.
     */
    private val args: AiyaPostArguments by lazy {
        intent.getParcelableExtra<Parcelable>("ARGUMENTS") as AiyaPostArguments
    }

    /**
     * The factory ignores modelClass and always builds AiyaPostViewModel.ViewModel.
     * ViewModelProviders hands back the stored instance on later lookups for this activity, so the
     * factory runs only when none is stored. The injected lateinit fields must be set before first
     * access, since reading an unset lateinit throws.
     */
    private val viewModel: AiyaPostViewModel.ViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                    AiyaPostViewModel.ViewModel(apiServiceV4, apiServiceV3, apiServiceV2, userPreferences, args) as T
        }).get(AiyaPostViewModel.ViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiya_post)

        // One pool is given to all three comment binders, so views they recycle can be reused by
        // any of them.
        val sharedPool = RecyclerView.RecycledViewPool()

        // The binder is chosen by the post's resource type
        adapter.register(AiyaPost::class.java).to(
            TextPostItemBinder(userPreferences, this@AiyaPostActivity),
            ImagePostItemBinder(userPreferences, this@AiyaPostActivity),
            MultiImagePostItemBinder(userPreferences, this@AiyaPostActivity),
            VideoPostItemBinder(userPreferences, this@AiyaPostActivity)
        ).withKClassLinker { _, post ->
            when (post.resource_type) {
                // For example, resource_type 2 picks the multi-image binder, and any value outside
                // 0 to 2 falls through to the video binder.
                0 -> TextPostItemBinder::class
                1 -> ImagePostItemBinder::class
                2 -> MultiImagePostItemBinder::class
                else -> VideoPostItemBinder::class
            }
        }

        // The binder is chosen by the comment's resource type
        adapter.register(AiyaCommentType::class.java).to(
            TextCommentBinder(userPreferences, sharedPool, this@AiyaPostActivity),
            ImageCommentBinder(userPreferences, sharedPool, this@AiyaPostActivity),
            MultiImageCommentBinder(userPreferences, sharedPool, this@AiyaPostActivity)
        ).withKClassLinker { _, comment ->
            when (comment.resource_type) {
                // Only 0 and 1 are matched; every other value, such as 2 or 5, uses the
                // multi-image binder.
                0 -> TextCommentBinder::class
                1 -> ImageCommentBinder::class
                else -> MultiImageCommentBinder::class
            }
        }

        // Registered for AiyaEmpty rows; the list can show this row in place of comments.
        adapter.register(AiyaEmpty::class.java, EmptyViewBinder(false))

        adapter.register(
            AiyaSubCommentType::class.java,
            SubcommentViewBinder(userPreferences, this@AiyaPostActivity)
        )

        adapter.register(
            LoadMoreSubComment::class.java,
            LoadMoreSubcommentViewBinder(this)
        )

        adapter.register(SpaceItem::class.java, SpaceItemBinder())
        // These ad rows are the ones trackAd looks for among the visible items.
        adapter.register(AiyaAdWrapper::class.java, PostAdBinder())
        // Verified info right below the post belongs to the post owner
        adapter.register(AiyaUser.VerifyInfo::class.java).to(
            PostOwnerVerifiedInfoBinder(),
            CommentOwnerVerifiedInfoBinder()
        ).withKClassLinker { position, _ ->
            if (position <= 1) PostOwnerVerifiedInfoBinder::class else CommentOwnerVerifiedInfoBinder::class
        }

        // Tab rows between the post and its comments use PostTabBinder.
        adapter.register(TabDetailComment::class.java, PostTabBinder())

        aiya_post_list.adapter = adapter
        aiya_post_list.layoutManager = LinearLayoutManager(this)

        // Null text becomes an empty string, null images an empty list, and any positive atType
        // sets the mention flag passed to postComment.
        inputBox = RichTextInputBox(this@AiyaPostActivity, rich_text_input_box,
                object : RichTextInputBox.InputListener {
                    override fun onInputFinish(text: String?, atType: Int, images: List<ItemType>?): Boolean {
                        requireAiyaUser {
                            postComment(text ?: "", atType > 0, images ?: emptyList())
                        }
                        // True is returned no matter what postComment later decides; empty input
                        // and failures are reported by its own toasts.
                        return true
                    }

                    override fun onShare() {
                        // Nothing is shared while the post has not loaded yet.
                        val post = this@AiyaPostActivity.viewModel.post ?: return
                        EventTracker.track(TrackEvent.SHARE_POST)
                        // Text posts (type 0) carry no cover, image posts (type 1) use shareCover,
                        // and every other type uses a fixed icon address.
                        val cover = when {
                            post.resource_type != 0 -> when {
                                post.resource_type == 1 ->
                                    post.shareCover()

                                else -> "https://cdn.app.example/icon_64.png"
                            }
                            else -> null
                        }
                        // Deep link carrying this post's id, so the chat message can reopen the
                        // same post.
                        val uri = "lianaiji://openaiya.post?id=${post.id}"
                        val content = LNShareMessage(post.title, cover, post.content, uri, "爱芽", 1, null, 0L)
                        // The send runs off the main thread and delivers on it; the subscription
                        // is added to disposables so it is dropped with them.
                        rongSendHelper.sendShareMessage(content)
                                .ioToMain()
                                .subscribeWith(object : RxActions<Unit>() {
                                    override fun onNext(t: Unit) {
                                        super.onNext(t)
                                        // On success the user may open the chat page or stay on
                                        // the post.
                                        MaterialDialog.Builder(this@AiyaPostActivity)
                                                .title("成功分享到聊天")
                                                .positiveText("去看看")
                                                .negativeText("继续阅读")
                                                .onPositive { _, _ ->
                                                    trackEvent("6_chat_enter", mapOf("type" to "urlSchema"))
                                                    PageNavigator.openChatPage(this@AiyaPostActivity)
                                                }
                                                .show()
                                    }

                                    override fun onError(e: Throwable) {
                                        super.onError(e)
                                        // localizedMessage can be null, in which case an empty
                                        // toast is shown.
                                        showToast(e.localizedMessage ?: "")
                                    }
                                })
                                .disposeBy(disposables)
                    }

                    override fun onATTA(type: Boolean) {}
                })

        // Pull to refresh reloads from the first page, while the load-more gesture asks the
        // ViewModel for the next page.
        refresh_layout.setOnRefreshListener {
            viewModel.loadData()
        }

        refresh_layout.setOnLoadMoreListener {
            viewModel.loadMoreData()
        }

        // The observer receives the ViewModel and follows this activity's lifecycle.
        lifecycle.addObserver(EventBusExistanceRegister(viewModel))

        // Each edit saves the draft for the current reply target, so switching targets and coming
        // back restores the text.
        community_post_edt_content.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateInputCache()
            }
        })

        // Called last so inputBox exists when the replyTo setter runs; replies default to the post
        // itself and the keyboard opens.
        replyToPostOwner()
    }

    /**
     * Types 1, 2 and 3 each assign a new filter derived from the current one; any other type is
     * ignored. Assigning the property, rather than changing the old filter, is what hands the
     * change to the ViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiyaSwitchEvent(event: AiyaSwitchEvent) {
        when (event.type) {
            1 -> {
                viewModel.filter = viewModel.filter.allTreeYa()
            }
            2 -> {
                viewModel.filter = viewModel.filter.toggleOnlyOwner()
            }
            3 -> {
                viewModel.filter = viewModel.filter.reverse()
            }
        }
    }

    /**
     * Builds a custom action bar with a "more" button. Returning false tells Android not to show
     * the standard options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        val actionBar = BackableActionBar(this)

        actionBar.setHeadLineVisible(true)

        actionBar.addIconButton(R.drawable.common_btn_more, View.OnClickListener {
            // A linked map keeps insertion order, so share is always position 0 and the delete or
            // report entry is position 1 in the click handler below.
            val shareItems = linkedMapOf(
                "分享" to R.drawable.aiya_detail_share
            )
            requireAiyaUser {
                // Ownership is judged by mongoId; while the post is loading the right side is
                // null, so report is offered unless the current user's mongoId is also null.
                if (currentAiyaUser.getUser()?.mongoId == viewModel.post?.user?.mongoId) {
                    shareItems.put("删除", R.drawable.aiya_delete_normal)
                } else {
                    shareItems.put("举报", R.drawable.aiya_detail_report)
                }
            }

            val menu = ShareMenu(shareItems)
            menu.setItemClickListener(object : ShareMenu.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    when (position) {
                        0 -> {
                            EventTracker.track(TrackEvent.SHARE_POST)
                            share()
                        }
                        // Position 1 is delete or report; onPostReportButtonClicked repeats the
                        // ownership check itself.
                        1 -> {
                            // Delete or report, depending on the post owner
                            onPostReportButtonClicked(this@AiyaPostActivity.viewModel.post as AiyaPost)
                        }
                    }
                }
            })
            menu.show(it, this)
        })

        actionBar.restoreDefaultStyle()
        return false
    }

    /**
     * Does nothing until the post has loaded; otherwise opens the platform share sheet with the
     * post's share action.
     */
    fun share() {
        val post = viewModel.post ?: return
        ShareHelper.share(this, post.shareAction(), Platform.allPlatformsForAiyaPostShare())
    }

    /**
     * Both bindings are added to stopDisposables and disposed with them.
     */
    override fun onStart() {
        super.onStart()
        RefreshBinder.bind(refresh_layout, viewModel).disposeBy(stopDisposables)
        RecyclerBinder.bind(adapter, viewModel.data.observeOnMain()).disposeBy(stopDisposables)

        // Auto-refresh only when the list is empty, so returning to the page keeps the loaded
        // items and scroll position.
        if (adapter.items.isEmpty()) {
            refresh_layout.autoRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so ads on screen are counted again each time the page comes back.
        trackAd()
    }

    /**
     * Forwarded so that results of screens opened from the input box reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inputBox.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Also runs when the post owner deletes the post, so the back event is tracked on that path
     * too.
     */
    override fun finish() {
        super.finish()
        trackEvent("4_tree_click_back")
    }

    /**
     * Inspects only the visible rows. findFirstVisibleItemPosition returns -1 when nothing is laid
     * out, so the check skips that case; with first > 0 it also skips whenever row 0 is visible.
     */
    private fun trackAd() {
        val layoutManager = aiya_post_list.layoutManager as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first > 0 && last > 0) {
            // The end index of subList is exclusive, so last + 1 is passed: with first = 3 and
            // last = 7, items 3 to 7 are checked.
            val subItems = adapter.items.subList(first, last + 1)
            val ads = subItems.filterIsInstance<AiyaAdWrapper>()
            if (ads.isNotEmpty()) {
                // One general event per call, then one pair of events per visible ad tagged with
                // the ad's content index; two visible ads give 1 + 4 events.
                trackEvent("4_aiya_feed_ad_show")

                for (item in subItems) {
                    if (item is AiyaAdWrapper) {
                        trackEvent("4_aiya_feed_reply_ad_show", item.content.index)
                        trackEvent("5_aiya_feed_reply_ad_show", item.content.index)
                    }
                }
            }
        }
    }

    /**
     * A null target returns early. A reply to the post enables the mention and image functions;
     * replies to comments and sub-comments disable both, matching postComment, whose sub-comment
     * requests carry text only.
     */
    private fun resetInputHint() {
        when (replyTo ?: return) {
            is ReplyTo.Post -> {
                inputBox.turnOnFunc(RichTextInputBox.FuncName.ATTA)
                inputBox.turnOnFunc(RichTextInputBox.FuncName.IMAGE)
                inputBox.setHint("我也发个芽")
                // Drafts for the post are keyed by the post id from the arguments.
                val content = userDatabase.cacheDao().getAiyaCachedInputTextToPost((replyTo as ReplyTo.Post).id)
                inputBox.setText(content)
            }
            is ReplyTo.Comment2 -> {
                inputBox.turnOffFunc(RichTextInputBox.FuncName.ATTA)
                inputBox.turnOffFunc(RichTextInputBox.FuncName.IMAGE)
                inputBox.setHint("回复 ${(replyTo as ReplyTo.Comment2).comment.user.username} :")
                inputBox.upSpring()
                // Comment replies keep their draft under the comment's id, separate from the
                // post's draft.
                val content = userDatabase.cacheDao().getAiyaCachedInputTextToComment(
                        (replyTo as ReplyTo.Comment2).comment.id)
                inputBox.setText(content)
            }
            is ReplyTo.SubComment -> {
                inputBox.turnOffFunc(RichTextInputBox.FuncName.ATTA)
                inputBox.turnOffFunc(RichTextInputBox.FuncName.IMAGE)
                inputBox.setHint("回复 ${(replyTo as ReplyTo.SubComment).subComment.user.username} :")
                inputBox.upSpring()
                // Sub-comment replies use the sub-comment's id, so two replies in one thread keep
                // separate drafts.
                val content = userDatabase.cacheDao().getAiyaCachedInputTextToSubComment(
                        (replyTo as ReplyTo.SubComment).subComment.id)
                inputBox.setText(content)
            }
        }
    }

    /**
     * Uses the same target-to-key mapping as resetInputHint so a saved draft is found again; a
     * null target saves nothing.
     */
    private fun updateInputCache() {
        when (replyTo ?: return) {
            is ReplyTo.Post -> {
                userDatabase.cacheDao().updateAiyaCachedInputTextToPost((replyTo as ReplyTo.Post).id,
                        inputBox.text)
            }
            is ReplyTo.Comment2 -> {
                userDatabase.cacheDao().updateAiyaCachedInputTextToComment((replyTo as ReplyTo.Comment2).comment.id,
                        inputBox.text)
            }
            is ReplyTo.SubComment -> {
                userDatabase.cacheDao().updateAiyaCachedInputTextToSubComment(
                        (replyTo as ReplyTo.SubComment).subComment.id,
                        inputBox.text)
            }
        }
    }

    /**
     * Resets the target after a successful send and on a post click, and opens the keyboard.
     */
    private fun replyToPostOwner() {
        replyTo = ReplyTo.Post(args.id)
        KeyboardUtils.showkeyBoard(this)
    }

    private fun replyToComment(item: AiyaCommentType) {
        replyTo = ReplyTo.Comment2(args.id, item)
    }

    private fun replyToSubComment(item: AiyaSubCommentType) {
        // A sub-comment without its parent comment cannot be answered here, so the previous target
        // stays.
        val comment = item.to_comment ?: return
        replyTo = ReplyTo.SubComment(args.id, comment, item)
    }

    /**
     * Builds a request for the current reply target, shows progress while it runs, and on success
     * resets the target to the post.
     */
    private fun postComment(text: String, atOther: Boolean, images: List<ItemType>) {
        val post = viewModel.post
        val to = replyTo

        // Either the post is still loading or no target is set yet.
        if (post == null || to == null) {
            showToast("数据加载中, 请稍后再试")
            return
        }

        // A sub-comment reply needs text. Any other target accepts text or images, so empty text
        // with one image passes for a post reply.
        if ((to is ReplyTo.SubComment && text.isEmpty()) ||
                (text.isEmpty() && images.isEmpty())) {
            showToast("内容不能为空")
            return
        }

        val obs = when (to) {
            is ReplyTo.Post -> {
                EventTracker.track(TrackEvent.CREATE_COMMENT)
                // Images are uploaded first; the flatMap then builds the comment from whatever
                // uploads came back.
                ImagePickerUtils.uploadItems(images, QiniuBucket.AIYA_BUCKET)
                        .flatMap { uploadedImages ->
                            val postBody = AiyaCommentRequest.AiyaCommentBody()
                            postBody.content = text
                            postBody.to_post_id = to.id
                            // The flag is 1 when the box reported a mention or when the text
                            // contains the "@另一半" tag itself.
                            postBody.at_lover = if (atOther || text.contains("@另一半")) 1 else 0

                            // The upload count picks the type: none gives 0 (text only), one gives
                            // 1 with single fields, two or more give 2 with JSON arrays.
                            if (uploadedImages.isEmpty()) {
                                postBody.comment_resource_type = 0
                            } else if (uploadedImages.size == 1) {
                                postBody.comment_resource_type = 1
                                postBody.image_host = uploadedImages[0].host()
                                postBody.image_path = uploadedImages[0].name()
                                postBody.image_width = uploadedImages[0].width()
                                postBody.image_height = uploadedImages[0].height()
                            } else {
                                postBody.comment_resource_type = 2
                                // The four arrays share the same order; three images give four
                                // JSON arrays of three entries each.
                                postBody.image_hosts = gson.toJson(uploadedImages.map { it.host() })
                                postBody.image_paths = gson.toJson(uploadedImages.map { it.name() })
                                postBody.image_widths = gson.toJson(uploadedImages.map { it.width() })
                                postBody.image_heights = gson.toJson(uploadedImages.map { it.height() })
                            }
                            apiServiceV3.postComment(postBody)
                                    .ioToMain()
                                    .doOnNext {
                                        // After a new top-level comment the list is reloaded and
                                        // the next page is requested.
                                        viewModel.reload()
                                        viewModel.loadMoreData()
                                    }
                        }
            }
            is ReplyTo.Comment2 -> {
                EventTracker.track(TrackEvent.CREATE_SUB_COMMENT)
                val postBody = AiyaCommentRequest.AiyaSubCommentBody()
                postBody.content = text
                // A reply to a comment names only the post and the comment; no images are sent on
                // this path.
                postBody.to_post_id = to.postId
                postBody.to_comment_id = to.comment.id
                apiServiceV3.postSubComment(postBody)
                        .ioToMain()
                        .doOnNext {
                            // Only that comment's sub-comments are refreshed, not the whole list.
                            viewModel.loadMoreSubcomments(to.comment)
                        }
            }
            is ReplyTo.SubComment -> {
                EventTracker.track(TrackEvent.CREATE_SUB_COMMENT)
                val postBody = AiyaCommentRequest.AiyaSubCommentBody()
                postBody.content = text
                postBody.to_post_id = to.postId
                postBody.to_comment_id = to.comment.id
                // to_comment_id stays the parent comment and to_sub_comment_id names the
                // sub-comment being answered.
                postBody.to_sub_comment_id = to.subComment.id
                apiServiceV3.postSubComment(postBody)
                        .ioToMain()
                        .doOnNext {
                            viewModel.loadMoreSubcomments(to.comment)
                        }
            }
        }

        // The dialog is dismissed in doFinally, which runs after success, after an error, or on
        // disposal.
        val progress = showProgress("发芽中...")
        obs.applySchedulers()
                .doOnNext {
                    replyToPostOwner()
                    showToast("发送成功")
                    tryShowChangeNicknameDialog()
                }
                .doOnError { showToast(it.localizedMessage ?: "") }
                .doFinally {
                    progress.dismiss()
                }.subscribeWith(RxActions())
                .disposeBy(disposables)
    }

    /**
     * Increments a stored counter on each successful send until it reaches 2, whether or not a
     * dialog is shown. Counts 0 and 1 become 1 and 2; at 2 nothing happens. The dialog appears
     * only when the user's pre field contains "用户", 600 ms later on the main thread. Errors are
     * only logged.
     */
    private fun tryShowChangeNicknameDialog() {
        try {
            var changeNicknameCount = LNSPUtils.getChangeNicknameCount()
            if (changeNicknameCount < 2) {
                changeNicknameCount++
                LNSPUtils.setChangeNicknameCount(changeNicknameCount)

                val user = currentAiyaUser.getUser()
                if (user?.pre != null && user.pre!!.contains("用户")) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            ChangeNicknameDialog.showDialog(supportFragmentManager, user)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 600)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binders read the post through this, so they see null until it loads.
     */
    override fun providePostItem(): AiyaPost? = viewModel.post

    override fun providePostToSubComment(): AiyaPost? = providePostItem()

    /**
     * The post id comes from the launch arguments, so it is available before the post loads.
     */
    override fun provideSubCommentInfoId(): Int = args.id

    override fun onBlockNameClicked(item: AiyaPost) {
        trackEvent("5_aiya_tree_to_grove")
        ActivityFactory.goAiYaDaoBlockPage(this, item.block.id)
    }

    override fun onPostClicked(item: AiyaPost) {
        replyToPostOwner()
    }

    /**
     * The current collection flag picks the direction: a collected post is uncollected, otherwise
     * collected.
     */
    override fun onPostCollectButtonClicked(item: AiyaPost) {
        trackEvent("5_aiya_collect_tree")
        if (item.collection) {
            repository.uncollect(item)
        } else {
            repository.collect(item)
        }
    }

    /**
     * had_praise picks unlike or like; the repository carries out the change.
     */
    override fun onLikeButtonClicked(item: AiyaPost) {
        if (item.had_praise) {
            repository.unlike(item)
        } else {
            repository.like(item)
        }
    }

    /**
     * is_follow picks unfollow or follow for the post author's id.
     */
    override fun onFollowButtonClicked(item: AiyaPost) {
        if (item.is_follow) {
            repository.unfollow(item.user.id)
        } else {
            repository.follow(item.user.id)
        }
    }

    /**
     * The owner gets a delete dialog. Confirming it closes the page, deletes through the
     * repository and broadcasts a Delete event that other screens can act on. Anyone else can
     * report the post with accused_type 1; comments use 2 and sub-comments 3. The accusation
     * result is not shown.
     */
    override fun onPostReportButtonClicked(item: AiyaPost) {
        if (currentAiyaUser.getUser()?.mongoId == item.user.mongoId) {
            showDeleteDialog {
                finish()
                repository.delete(item)
                EventBus.getDefault().post(
                        RefreshPostEvent(item, RefreshPostAction.Delete)
                )
            }
        } else {
            trackEvent("5_aiya_report")
            showReportDialog { reason ->
                val body = AiyaAccusationBody()
                body.accused_type = 1
                body.accused_obj_id = item.id
                body.reason = reason

                apiServiceV2.postAccusation(body)
                        .compose(RxSchedulers.ioMainTransformer())
                        .subscribeWith(RxActions.create {})
                        .disposeBy(disposables)
            }
        }
    }

    override fun onPostOwnerAvatarClicked(item: AiyaPost) {
        PageNavigator.openAiyaProfile(this, item.user)
    }

    override fun onPostLongClicked(item: AiyaPost) {
        // The only long-press option on the post is copying its text.
        showActionListDialog(mapOf("复制文字" to Action {
            UtilMethod.copyText(this, item.content)
        }))
    }

    override fun onCommentClicked(item: AiyaCommentType) {
        replyToComment(item)
    }

    /**
     * Copy is always first; the owner adds delete, others add report, and the report runs inside
     * requireAiyaUser.
     */
    override fun onCommentLongClicked(item: AiyaCommentType) {
        val copyOption = mapOf("复制文字" to Action {
            UtilMethod.copyText(this, item.content)
        })
        val user = currentAiyaUser.getUser()
        showActionListDialog(copyOption +
                if (user != null && user.mongoId == item.user.mongoId) {
                    mapOf("删除" to Action {
                        showDeleteDialog {
                            viewModel.deleteComment(item)
                        }
                    })
                } else {
                    mapOf("举报这个芽" to Action {
                        requireAiyaUser {
                            showReportDialog { reason ->
                                val body = AiyaAccusationBody()
                                body.accused_type = 2
                                body.accused_obj_id = item.id
                                body.reason = reason

                                apiServiceV2.postAccusation(body)
                                        .compose(RxSchedulers.ioMainTransformer())
                                        .subscribeWith(RxActions.create {})
                                        .disposeBy(disposables)
                            }
                        }
                    })
                })
    }

    /**
     * The row position and adapter are passed so the ViewModel can update that row.
     */
    override fun onCommentLikeButtonClicked(item: AiyaCommentType, position: Int) {
        viewModel.toggleLikeComment(item, position, adapter)
    }

    override fun onCommentOwnerAvatarClicked(item: AiyaCommentType) {
        PageNavigator.openAiyaProfile(this, item.user)
    }

    /**
     * Parents with 30 or more sub-comments open the comment detail page instead of replying
     * inline; 29 replies here, 30 opens the page.
     */
    override fun onSubCommentClicked(item: AiyaSubCommentType) {
        val toComment = item.to_comment ?: return

        if (toComment.sub_comment_count >= 30) {
            onNavigateToCommentDetail(toComment)
        } else {
            replyToSubComment(item)
        }
    }

    /**
     * Same layout as the comment menu, with delete calling deleteSubComment and reports using
     * accused_type 3.
     */
    override fun onSubCommentLongClicked(item: AiyaSubCommentType) {
        val copyOption = mapOf("复制文字" to Action {
            UtilMethod.copyText(this, item.content)
        })
        val user = currentAiyaUser.getUser()
        showActionListDialog(copyOption +
                if (user != null && user.mongoId == item.user.mongoId) {
                    mapOf("删除" to Action {
                        showDeleteDialog {
                            viewModel.deleteSubComment(item)
                        }
                    })
                } else {
                    mapOf("举报这个芽" to Action {
                        showReportDialog { reason ->
                            val body = AiyaAccusationBody()
                            body.accused_type = 3
                            body.accused_obj_id = item.id
                            body.reason = reason

                            apiServiceV2.postAccusation(body)
                                    .compose(RxSchedulers.ioMainTransformer())
                                    .subscribeWith(RxActions.create {})
                                    .disposeBy(disposables)
                        }
                    })
                })
    }

    override fun onLoadMoreSubComments(comment: AiyaCommentType) {
        viewModel.loadMoreSubcomments(comment)
    }

    /**
     * The detail page is given the post title, so nothing opens before the post loads.
     */
    override fun onNavigateToCommentDetail(comment: AiyaCommentType) {
        val post = viewModel.post ?: return
        PageNavigator.openAiyaCommentDetail(this@AiyaPostActivity, comment, post.title)
    }

    /**
     * Events for other posts are ignored. Collect updates the collection state and Collect2 calls
     * togglePostPraiseStatus. Delete closes the page unless it is already finishing, which is the
     * case when this activity posted the event itself after finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPostEvent(event: RefreshPostEvent) {
        val post = event.post
        if (post.id != args.id) {
            return
        }

        when (event.action) {
            RefreshPostAction.Collect -> {
                viewModel.togglePostCollectStatus(post)
            }
            RefreshPostAction.Collect2 -> {
                viewModel.togglePostPraiseStatus(post)
            }
            RefreshPostAction.Delete -> {
                if (!isFinishing) finish()
            }
            // Likes of the post are redrawn from its own praise events.
            else -> {}
        }
    }
}
