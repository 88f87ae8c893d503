package com.dratevan.dev.ui.aiya.post

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.showDeleteDialog
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaCommentRequest
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.ActivityArguments
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.addLoadMoreListener
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.database.UserDatabase
import com.dratevan.dev.util.database.getAiyaCachedInputTextToComment
import com.dratevan.dev.util.database.getAiyaCachedInputTextToSubComment
import com.dratevan.dev.util.database.updateAiyaCachedInputTextToComment
import com.dratevan.dev.util.database.updateAiyaCachedInputTextToSubComment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import javax.inject.Inject

/**
 * One comment of a post with all of its sub-comments (the post screen shows only the first few),
 * loaded page by page, and a field to reply to the comment or to one of its sub-comments. The
 * comment comes in [AiyaCommentDetailArguments]; its title is the post's.
 */
class AiyaCommentDetailActivity : BaseAiyaActivity(),
    HasUserInjection,
    BaseCommentBinder.Delegate,
    SubcommentViewBinder.Delegate {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var apiServiceV2: AiyaApiClient.AiyaApiServiceV2

    @Inject
    lateinit var userDatabase: UserDatabase

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    private val args: AiyaCommentDetailArguments by lazy {
        ActivityArguments.parseArguments<AiyaCommentDetailArguments>(intent)
    }

    private val comment: AiyaCommentType get() = args.comment

    private val adapter = MultiTypeAdapter()
    private val requests = CompositeDisposable()
    private var subComments = listOf<AiyaSubCommentType>()
    private var loading = false
    private var hasMore = true

    /** The sub-comment being replied to; null replies to the comment itself. */
    private var replyTo: AiyaSubCommentType? = null

    private lateinit var input: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiya_comment_detail)
        // The shared bar: its back control and the post's title.
        val bar = BackableActionBar(this)
        if (args.title.isNotEmpty()) {
            bar.setCenterTitleText(args.title)
        }
        bar.restoreDefaultStyle()
        // The names of the users replied to are looked up under the post's id.
        AiyaSubCommentType.subcommentInfos.getOrPut(comment.to_post_id) { HashMap() }[comment.id] = comment.user

        val pool = RecyclerView.RecycledViewPool()
        adapter.register(AiyaCommentType::class.java).to(
            TextCommentBinder(userPreferences, pool, this, true),
            ImageCommentBinder(userPreferences, pool, this, true),
            MultiImageCommentBinder(userPreferences, pool, this, true)
        ).withClassLinker { _, item ->
            // Resource type 0 is text and 1 a single image; every other value has several images.
            when (item.resource_type) {
                0 -> TextCommentBinder::class.java
                1 -> ImageCommentBinder::class.java
                else -> MultiImageCommentBinder::class.java
            }
        }
        adapter.register(AiyaSubCommentType::class.java, SubcommentViewBinder(userPreferences, this))

        val list = findViewById<RecyclerView>(R.id.comment_detail_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        requests.add(list.addLoadMoreListener { loadMore() })

        input = findViewById(R.id.comment_detail_input)
        findViewById<Button>(R.id.comment_detail_send).setOnClickListener { send() }

        show()
        replyToComment(null)
        loadMore()
    }

    override fun onPause() {
        super.onPause()
        // The typed reply is kept as the draft of its target.
        val target = replyTo
        val text = input.text.toString()
        if (target == null) {
            userDatabase.cacheDao().updateAiyaCachedInputTextToComment(comment.id, text)
        } else {
            userDatabase.cacheDao().updateAiyaCachedInputTextToSubComment(target.id, text)
        }
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }

    private fun show() {
        adapter.items = listOf<Any>(comment) + subComments
        adapter.notifyDataSetChanged()
    }

    /** Fetches the next page of sub-comments, those after the last one held. */
    private fun loadMore() {
        if (loading || !hasMore) return
        loading = true
        requests.add(apiServiceV3.getSubComments(comment.id, 1, PAGE_SIZE, "id", null, subComments.lastOrNull()?.id)
                .map { it.data?.sub_comments.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loading = false }
                .subscribe({ page ->
                    hasMore = page.size >= PAGE_SIZE
                    page.forEach {
                        it.to_comment = comment
                        AiyaSubCommentType.subcommentInfos[comment.to_post_id]?.put(it.id, it.user)
                    }
                    subComments = subComments + page
                    show()
                }, { Timber.e(it) }))
    }

    private fun replyToComment(subComment: AiyaSubCommentType?) {
        replyTo = subComment
        if (subComment == null) {
            input.hint = "回复 ${comment.user.username} :"
            input.setText(userDatabase.cacheDao().getAiyaCachedInputTextToComment(comment.id))
        } else {
            input.hint = "回复 ${subComment.user.username} :"
            input.setText(userDatabase.cacheDao().getAiyaCachedInputTextToSubComment(subComment.id))
        }
    }

    private fun saveDraft(target: AiyaSubCommentType?, text: String) {
        if (target == null) {
            userDatabase.cacheDao().updateAiyaCachedInputTextToComment(comment.id, text)
        } else {
            userDatabase.cacheDao().updateAiyaCachedInputTextToSubComment(target.id, text)
        }
    }

    private fun send() {
        val text = input.text.toString()
        if (text.isBlank()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        val target = replyTo
        val body = AiyaCommentRequest.AiyaSubCommentBody()
        body.content = text
        body.to_post_id = comment.to_post_id
        body.to_comment_id = comment.id
        if (target != null) {
            body.to_sub_comment_id = target.id
        }
        requests.add(apiServiceV3.postSubComment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    saveDraft(target, "")
                    input.setText("")
                    replyToComment(null)
                    // The new reply is the last one, so the next pages are fetched again.
                    hasMore = true
                    loadMore()
                }, {
                    Timber.e(it)
                    Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show()
                }))
    }

    private fun delete(subComment: AiyaSubCommentType) {
        requests.add(apiServiceV3.deleteSubComment(subComment.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    subComments = subComments - subComment
                    show()
                }, { Timber.e(it) }))
    }

    override fun onCommentClicked(item: AiyaCommentType) {
        saveDraft(replyTo, input.text.toString())
        replyToComment(null)
    }

    override fun onCommentLikeButtonClicked(item: AiyaCommentType, adapterPosition: Int) {}

    override fun providePostItem(): AiyaPost? = null

    override fun onCommentLongClicked(item: AiyaCommentType) {}

    override fun onCommentOwnerAvatarClicked(item: AiyaCommentType) {
        PageNavigator.openAiyaProfile(this, item.user)
    }

    override fun providePostToSubComment(): AiyaPost? = null

    override fun provideSubCommentInfoId(): Int = comment.to_post_id

    override fun onSubCommentClicked(item: AiyaSubCommentType) {
        saveDraft(replyTo, input.text.toString())
        replyToComment(item)
    }

    /** The author of a sub-comment may delete it; the others reply to it. */
    override fun onSubCommentLongClicked(item: AiyaSubCommentType) {
        if (currentAiyaUser.getUser()?.id == item.user.id) {
            showDeleteDialog { delete(item) }
        } else {
            saveDraft(replyTo, input.text.toString())
            replyToComment(item)
        }
    }

    companion object {
        private const val PAGE_SIZE = 30
    }
}
