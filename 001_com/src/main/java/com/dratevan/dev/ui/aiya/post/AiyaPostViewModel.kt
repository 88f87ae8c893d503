/*
 * Drives a post detail screen. It loads a post and its first page of comments together, then
 * flattens them into one item list that it publishes through `data`. The list holds the post, the
 * author's quote, the top and recommended comments, a comment-count tab and then the regular
 * comments. Later pages are appended to the regular list, and praise, collect, follow and count
 * changes replace the held post and republish. Deletions go to the server first and are then
 * posted to EventBus, where the `@Subscribe` handlers below remove the item locally. A per-post
 * map in `AiyaSubCommentType.subcommentInfos` is created in `init`, filled by `yaSwitch` and
 * emptied in `onCleared`.
 */
package com.dratevan.dev.ui.aiya.post

import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.event.ToggleUserFollowStatusEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.PraiseComment
import com.dratevan.dev.persistence.model.AiyaEmpty
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.AiyaSubCommentType
import com.dratevan.dev.ui.common.CommonDataViewModel
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AiyaPostViewModel {

    class ViewModel (
        val apiServiceV4: AiyaApiClient.AiyaApiServiceV4,
        val apiServiceV3: AiyaApiClient.AiyaApiServiceV3,
        val apiServiceV2: AiyaApiClient.AiyaApiServiceV2,
        val userPreferences: UserPreferences,
        val args: AiyaPostArguments
    ) : CommonDataViewModel<Any>() {

        /**
         * Stays null until the first load succeeds. `getComments` reads its author for the
         * owner-only filter, so on the very first load that filter sends no user id.
         */
        var post: AiyaPost? = null
        /**
         * Top comments come first in the header block, and each is flagged `isTopComment` when
         * loaded.
         */
        private var mTopComments = listOf<AiyaCommentType>()
        private var mRecommendComments = listOf<AiyaCommentType>()
        /**
         * The regular, paginated comments; their count and last timestamp drive `loadMoreData`.
         */
        private var mComments = listOf<AiyaCommentType>()

        /**
         * Reloads only when the new filter differs from the old one by `equals`, so assigning an
         * equal filter triggers no request.
         */
        var filter: AiyaPostCommentsFilter by Delegates.observable(AiyaPostCommentsFilter()) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                loadData()
            }
        }

        init {
            // Users of the comments shown under this post, keyed by comment id
            AiyaSubCommentType.subcommentInfos[args.postId] = HashMap()
        }

        /**
         * Nothing is published until both the post request and the comment request have emitted,
         * because `combineLatest` waits for each source. Offset 0 and a null timestamp ask for the
         * first page, with top and recommended comments included.
         */
        fun loadData() {
            val postRequest = this.apiServiceV4
                    .getPost(args.postId, args.commentId, args.source)
                    .map { it.data }
                    .compose(RxSchedulers2.ioToMain())
            val commentsRequest = getComments(0, null, true, true)
                    .compose(RxSchedulers2.ioToMain())
            val combiner = BiFunction { post: AiyaPost,
                                        comments: Triple<List<AiyaCommentType>, List<AiyaCommentType>, List<AiyaCommentType>> ->
                Pair(post, comments)
            }

            isRefreshing.onNext(true)
            Observable.combineLatest(postRequest, commentsRequest, combiner)
                    .doFinally {
                        // Runs on success and on error alike, ending the refresh indicator and
                        // setting `isLoadingMore` to true.
                        isRefreshing.onNext(false)
                        isLoadingMore.onNext(true)
                    }
                    .subscribeWith(RxActions.observer { (post, result) ->
                        this.post = post

                        mComments = result.first
                        mRecommendComments = result.second
                        mTopComments = result.third
                        // Top comments are replaced wholesale, so the flags are reapplied on every
                        // load, and only the first one gets `isFirstComment`.
                        mTopComments.forEach { it.isTopComment = true }
                        mTopComments.firstOrNull()?.isFirstComment = true

                        reload()

                    })
                    .disposeBy(this)
        }

        /**
         * The offset is the number of regular comments already held and the cursor is the last
         * one's timestamp. `hasMore` is true only while the request runs.
         */
        fun loadMoreData() {
            hasMore.onNext(true)

            val loadCount = this.mComments.size
            val lastComment = this.mComments.lastOrNull()
            val commentsFetching = this
                    .getComments(loadCount, lastComment?.create_timestamp, false, false)
                    .compose(RxSchedulers2.ioToMain())
                    .doFinally {
                        hasMore.onNext(false)
                    }
                    .subscribeWith(RxActions.observer {
                        // An empty page publishes false here; a non-empty page publishes true.
                        isLoadingMore.onNext(it.first.isNotEmpty())
                        this.mComments += it.first
                        reload()
                    })
            commentsFetching.disposeBy(this)
        }

        private fun getComments(
            count: Int, create_time: Long?,
            withTop: Boolean, withRecommend: Boolean)
                : Observable<Triple<List<AiyaCommentType>, List<AiyaCommentType>, List<AiyaCommentType>>> {
            // The filter decides which bound the cursor becomes. For example, with `reverse` true
            // and a timestamp of 1000, the request carries beginTime 1000, no endTime and order
            // "-create_timestamp". With `reverse` false it carries endTime 1000 and order
            // "create_timestamp".
            val userId: Int? = if(this.filter.onlyOwner) this.post?.user?.mongoId else null
            val beginTime: Long? = if(this.filter.reverse) create_time else null
            val endTime: Long? = if(!this.filter.reverse) create_time else null
            val orderBy = if (this.filter.reverse) "-create_timestamp" else "create_timestamp"

            // The booleans are sent as 1 or 0. Missing data or lists map to empty lists, and the
            // Triple order is regular, recommended, top, which `loadData` unpacks in that order.
            return this.apiServiceV4.getComments(this.args.postId, count, orderBy,
                    userId, null, null, endTime, beginTime,
                    if(withTop) 1 else 0, if(withRecommend) 1 else 0)
                    .map { response ->
                        Triple(response.data?.comments.orEmpty(),
                                response.data?.recommend_comments.orEmpty(),
                                response.data?.top_comments.orEmpty())
                    }
        }

        /**
         * Rebuilds the whole list from the current state on every call; no partial update is made.
         */
        fun reload() {
            data.onNext(provideData())
        }

        override fun onCleared() {
            super.onCleared()
            // Empties this post's user map but leaves its entry in place.
            AiyaSubCommentType.subcommentInfos[args.postId]?.clear()
        }

        private fun provideData(): List<Any> {
            // Yields the user's quote as zero or one item; the Boolean argument is ignored.
            val items = { user: AiyaUser, _: Boolean -> listOfNotNull<Any>(user.quote) }

            val currentComments: List<AiyaCommentType> = mTopComments + mRecommendComments

            // Both branches build the same header block, which is empty when `post` is null.
            // Without regular comments the tail is `AiyaEmpty`. For example, a post with two top
            // comments and no regular ones yields post, quote if any, the top-comment items,
            // `TabDetailComment`, then `AiyaEmpty`.
            return if (mComments.isNotEmpty()) {
                post?.let {
                    listOf(it) +
                            items(it.user, true) +
                            yaSwitch(currentComments, items) +
                            listOf(TabDetailComment(it.comments_count))

                }.orEmpty() +
                        yaSwitch(mComments, items)
            } else {
                post?.let {
                    listOf(it) +
                            items(it.user, true) +
                            yaSwitch(currentComments, items) +
                            listOf(TabDetailComment(it.comments_count))
                }.orEmpty() +
                        listOf(AiyaEmpty)
            }
        }

        fun togglePostPraiseStatus(post: AiyaPost) {
            // Events for a post with a different id are ignored; the toggle returns a new post
            // that replaces the held one.
            if (this.post?.id == post.id) {
                this.post = this.post?.togglePraiseStatus()
                reload()
            }
        }

        fun togglePostCollectStatus(post: AiyaPost) {
            if (this.post?.id == post.id) {
                this.post = this.post?.toggleCollectStatus()
                reload()
            }
        }

        fun togglePostFollowStatus(post: AiyaPost) {
            if (this.post?.id == post.id) {
                this.post = this.post?.toggleFollowStatus()
                reload()
            }
        }

        /**
         * Does no id check, and it still republishes when `post` is null.
         */
        fun increasePostCommentCount() {
            this.post = this.post?.increasePostCommentCount()
            reload()
        }

        fun deleteComment(item: AiyaCommentType) {
            // Errors are swallowed, so a failed delete leaves the screen unchanged. Success posts
            // the item, which reaches `onDeleteComment`.
            this.apiServiceV3.deleteComment(item.id)
                .compose(RxSchedulers2.ioToMain())
                .subscribe({ EventBus.getDefault().post(item) }, { })
                .disposeBy(this)
        }

        fun deleteSubComment(item: AiyaSubCommentType) {
            this.apiServiceV3.deleteSubComment(item.id)
                .compose(RxSchedulers2.ioToMain())
                .subscribe({ EventBus.getDefault().post(item) }, { })
                .disposeBy(this)
        }

        fun loadMoreSubcomments(comment: AiyaCommentType) {
            // Requests 30 minus the sub-comments already shown, or 30 when that is zero or less,
            // after the last loaded sub-comment id. For example, showing 3 asks for 27, and
            // showing 30 asks for 30.
            this.apiServiceV3
                    .getSubComments(comment.id, 1, (30 - comment.showSubcommentCount).takeIf { it > 0 } ?: 30,
                            "id", null, comment.sub_comments?.lastOrNull()?.id)
                    .compose(RxSchedulers2.ioToMain())
                    .subscribeWith(RxActions.observer {
                        val originData = comment.sub_comments ?: listOf()
                        val newData = it.data?.sub_comments ?: listOf()

                        comment.sub_comments = originData + newData
                        // Setting the shown count to everything held makes `yaSwitch` display all
                        // loaded sub-comments.
                        comment.showSubcommentCount = originData.size + newData.size

                        reload()
                    })
                    .disposeBy(this)

        }

        /**
         * `isLike` flips only after the server succeeds, and only the given adapter row is
         * refreshed instead of the whole list being rebuilt.
         */
        fun toggleLikeComment(item: AiyaCommentType, adapterPosition: Int, adapter: GenericAdapter<Any>) {
            if (item.isLike) {
                this.apiServiceV2.praiseCancel(item.id)
                    .compose(RxSchedulers2.defaultSchedulers())
                    .subscribeWith(object : DisposableObserver<Any>() {
                        override fun onNext(t: Any) {
                            item.isLike = false
                            adapter.notifyItemChanged(adapterPosition)
                        }

                        override fun onError(e: Throwable) {}

                        override fun onComplete() {}
                    })
                    .disposeBy(this)
            } else {
                this.apiServiceV2.praise(PraiseComment(item.id))
                    .compose(RxSchedulers2.ioToMain())
                    .subscribeWith(RxActions.observer {
                        item.isLike = true
                        adapter.notifyItemChanged(adapterPosition)
                    })
                    .disposeBy(this)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onToggleFollowStatus(event: ToggleUserFollowStatusEvent) {
            val post = this.post
            // Matches the event against the post author's user id; `togglePostFollowStatus` then
            // checks the post id, which matches here.
            if (post != null && post.user.id == event.userId) {
                this.togglePostFollowStatus(post)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDeleteComment(item: AiyaCommentType) {
            // The post's comment count drops only for comments in the regular list. A matching
            // top or recommended comment is still removed from view.
            if (mComments.contains(item)) {
                this.post = this.post?.decreasePostCommentCount()
            }
            this.mTopComments = this.mTopComments.minus(item)
            // After a removal, whichever top comment is now first gets the first-comment flag.
            this.mTopComments.firstOrNull()?.isFirstComment = true
            this.mRecommendComments = this.mRecommendComments.minus(item)
            this.mComments = this.mComments.minus(item)
            reload()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDeleteSubComment(item: AiyaSubCommentType) {
            // Removes the item only where it is present, keeping the shown count in step with the
            // shortened list.
            val removeSubComment = { comment: AiyaCommentType ->
                val subComments = comment.sub_comments
                if (subComments != null && subComments.contains(item)) {
                    comment.sub_comments = subComments - item
                    comment.showSubcommentCount = comment.showSubcommentCount - 1
                }
            }
            // Scans only recommended and regular comments; top comments are not scanned.
            this.mRecommendComments.forEach(removeSubComment)
            this.mComments.forEach(removeSubComment)
            this.reload()
        }
    }

    // Flattens the comments into display items and records every comment's user for this post
    fun ViewModel.yaSwitch(
        comments: List<AiyaCommentType>,
        addUserQuoteIfHasOne: (AiyaUser, Boolean) -> List<Any>): List<Any> {

        // Each comment expands, in order, to header, comment, shown sub-comments, a load-more
        // marker, the user's quote, footer and ad, with absent optional parts omitted.
        return comments.flatMap { comment ->
            comment.sub_comments?.forEach {
                // Gives each sub-comment a link back to its parent comment.
                it.to_comment = comment
            }

            val subComments = comment.sub_comments ?: listOf()

            val result = subComments.take(comment.showSubcommentCount)
            val optionalItem = { provider: () -> Any? -> listOfNotNull(provider()) }
            val postComments = optionalItem { comment.header }
                    .plus(listOf(comment))
                    .plus(result)

            // For example, 10 sub-comments in total with 3 shown yields
            // `LoadMoreSubComment(comment, 7)`.
            val loadMore = if (result.size < comment.sub_comment_count) {
                val loadNumber = comment.sub_comment_count - result.size
                listOf(LoadMoreSubComment(comment, loadNumber))
            } else {
                listOf<LoadMoreSubComment>()
            }

            postComments
                    .plus(loadMore)
                    .plus(addUserQuoteIfHasOne(comment.user, false))
                    .plus(optionalItem { comment.footer })
                    .plus(if (comment.ad != null) listOf(comment.ad) else listOf())
        }
        .apply {
            // `apply` returns the flattened list unchanged after recording users. A repeated id
            // overwrites its entry, and nothing is recorded once this post's map entry is missing.
            forEach {
                when (it) {
                    is AiyaCommentType -> {
                        AiyaSubCommentType.subcommentInfos[args.postId]?.put(it.id, it.user)
                    }
                    is AiyaSubCommentType -> {
                        AiyaSubCommentType.subcommentInfos[args.postId]?.put(it.id, it.user)
                    }
                }
            }
        }
    }
}
