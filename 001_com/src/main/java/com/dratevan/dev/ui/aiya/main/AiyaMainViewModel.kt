/*
 * Keeps an in-memory list of posts and, on the community homepage, a row of topics, and publishes
 * them as one flat row list on data. loadData fills the list, either from the repository's
 * combined topics and posts or from one topic's recommended posts. The matching loadMore overload
 * appends further pages. Edits and EventBus events rebuild a new list assigned to models and
 * republish through notifyDataChanged. The no-argument loadMore pages by the current post count,
 * while the topic overloads page by the offset field.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.ui.aiya.model.AiyaPostDataType
import com.dratevan.dev.event.AiyaRemoveAdEvent
import com.dratevan.dev.event.DeletePostEvent
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.TopicModel
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.util2.subscribeNext
import com.dratevan.dev.util2.withLoading
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The flag fromTheCommunityHomepage decides whether provideData puts topic rows ahead of the
 * posts.
 */
class AiyaMainViewModel(private val repo: AiyaMainRepository,
                        private val fromTheCommunityHomepage: Boolean) : CommonDataViewModel<RecommendPostDataType>() {
    val modelsChanged = BehaviorSubject.create<Unit>()
    val refreshFinished = BehaviorSubject.create<Unit>()
    var topics: List<TopicModel> = emptyList()
    /**
     * Holds posts only, never ad rows; every published row list is built from it.
     */
    private var models: List<AiyaPost> = emptyList()

    /**
     * Used only by the topic_id overloads; loadData(topic_id) resets it to the size of the first
     * page and loadMore(topic_id) advances it.
     */
    private var offset: Int = 0

    fun loadData() {
        val postsSource = repo.getPosts().map { posts(it) }
        val topicsSource = repo.getTopics()
        // combineLatest emits only after both sources have emitted once, pairing the latest topics
        // with the latest posts.
        Observable.combineLatest(topicsSource, postsSource,
            BiFunction<List<TopicModel>, List<AiyaPost>, Pair<List<TopicModel>, List<AiyaPost>>> { topicRows, posts ->
                topicRows to posts
            }).subscribe({
            val topicRows = it.first
            models = it.second
            // An empty topic list leaves topics at its previous value; three topics give four
            // entries, with the header first.
            if (topicRows.isNotEmpty()) {
                // header entry shown in front of the recommended topics
                val moreTopicRows = listOf(TopicModel("更多", 0, "推荐话题："))
                topics = moreTopicRows + topicRows
            }

            data.onNext(provideData(topics))
            isRefreshing.onNext(false)
            modelsChanged.onNext(Unit)
        }, {
            isRefreshing.onNext(false)
            modelsChanged.onNext(Unit)
        }).disposeBy(this)
    }


    companion object {
        const val LIMIT = 20
    }

    fun loadMore() {
        // The next page starts after the posts already held: with 40 posts loaded, the request
        // uses offset 40.
        val offset = models.filterIsInstance<AiyaPost>().size
        // hasMore is true while the request runs and false once it succeeds or fails;
        // isLoadingMore carries whether the page had any posts.
        hasMore.onNext(true)
        repo.getPostsFromApi(offset).map { posts(it) }.subscribe({
            hasMore.onNext(false)
            isLoadingMore.onNext(it.isNotEmpty())
            models = models + it

            notifyDataChanged()
        }, {
            hasMore.onNext(false)
        }).disposeBy(this)
    }

    /** The posts of a page; ad rows have no place in this list. */
    private fun posts(rows: List<AiyaPostDataType>): List<AiyaPost> =
        rows.filterIsInstance<AiyaPostDataType.Post>().map { it.post }

    private fun notifyDataChanged() {
        data.onNext(provideData(topics))
        refreshFinished.onNext(Unit)
    }

    /**
     * Row order is topic rows, then one Spacing when there are topics, then posts; two topics and
     * three posts give six rows.
     */
    private fun provideData(topicModels: List<TopicModel>): List<RecommendPostDataType> {
        var result = mutableListOf<RecommendPostDataType>()

        if (fromTheCommunityHomepage) {
            result.addAll(topicModels.map { RecommendPostDataType.Topic(it) })
            if (topicModels.isNotEmpty()) {
                result.add(RecommendPostDataType.Spacing)
            }
        }

        result.addAll(models.map { RecommendPostDataType.Post(it) })

        return result
    }

    fun postCreated(post: AiyaPost) {
        models = listOf(post) + models
        notifyDataChanged()
    }

    fun toggleLikeStatus(item: AiyaPost) {
        // Posts are matched by id, and the replacement is built from the passed item, not from the
        // stored entry; an unknown id changes nothing.
        models.indexOfFirst { it.id == item.id }.also { index ->
            if (index >= 0) {
                val newPost = item.togglePraiseStatus()
                models = models.toMutableList().apply { this[index] = newPost }
                notifyDataChanged()
            }
        }
    }

    /**
     * Removes only the first entry with a matching id, whereas onDeletePostEvent removes every
     * entry with that id.
     */
    fun deletePost(item: AiyaPost) {
        models.indexOfFirst { it.id == item.id }.also { index ->
            if (index >= 0) {
                models = models.toMutableList().apply { removeAt(index) }
                notifyDataChanged()
            }
        }
    }

    fun toggleCollectStatus(item: AiyaPost) {
        models.indexOfFirst { it.id == item.id }.also { index ->
            if (index >= 0) {
                val newPost = item.toggleCollectStatus()
                models = models.toMutableList().apply { this[index] = newPost }
                notifyDataChanged()
            }
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiyaRemoveAdEvent(event: AiyaRemoveAdEvent) {
        // An event without a post leaves the list unchanged.
        event.post?.also { post ->
            models = models.filter { it.id != post.id }
            notifyDataChanged()
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePostEvent(event: DeletePostEvent) {
        models = models.filter { it.id != event.post.id }
        notifyDataChanged()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPostEvent(event: RefreshPostEvent) {
        val post = event.post
        // Only Like and Collect actions are handled; any other action is ignored.
        when (event.action) {
            RefreshPostAction.Like -> toggleLikeStatus(post)
            RefreshPostAction.Collect -> toggleCollectStatus(post)
            else -> Unit
        }
    }

    fun loadData(topic_id: String) {
        getListOfTreesInATopic(topic_id, "recommend", 0, LIMIT)
            .applySchedulers()
            .doOnNext {
                // doOnNext runs before the subscriber, so the offset already equals the first
                // page's size when models is replaced.
                offset = it.size
            }
            .withLoading(isRefreshing)
            .subscribeNext {
                models = it
                data.onNext(provideData(topics))
                modelsChanged.onNext(Unit)
            }.disposeBy(this)
    }

    fun loadMore(topic_id: String) {
        getListOfTreesInATopic(topic_id, "recommend", offset, LIMIT)
            .applySchedulers()
            .doOnNext {
                // Two full pages after a first page of 20 move the offset from 20 to 40 to 60.
                offset += it.size
            }
            .withLoading(hasMore)
            .subscribeNext {
                models += it
                isLoadingMore.onNext(it.isNotEmpty())
                notifyDataChanged()
            }.disposeBy(this)
    }

    private fun getListOfTreesInATopic(topic_id: String, sort_type: String, offset: Int, limit: Int)
            : Observable<List<AiyaPost>> {
        // Missing data or rows yield an empty list, so loadMore(topic_id) then sets isLoadingMore
        // to false.
        return repo.apiV4.getRecommendedListOfTreesInATopic(topic_id, sort_type, offset, limit)
            .map { it.data?.rows.orEmpty() }
    }
}
