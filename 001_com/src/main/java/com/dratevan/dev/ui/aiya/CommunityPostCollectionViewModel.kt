/*
 * Holds the posts of one collection and publishes the whole list through data on each change, with
 * the size mirrored into postCount. loadPosts replaces the list, and loadMorePosts appends a page
 * keyed by the current size and last timestamp. Event-bus handlers then edit the list and
 * republish it.
 */
package com.dratevan.dev.ui.aiya

import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.event.AiyaDeleteCommentEvent
import com.dratevan.dev.event.DeletePostEvent
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel

import io.reactivex.subjects.BehaviorSubject

import kotlin.properties.Delegates

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * 底层的帖子集合 ViewModel
 *
 */
class CommunityPostCollectionViewModel(
        val repository: CommunityPostCollectionRepository,
        initialPostCount: Int) : CommonDataViewModel<Any>() {

    /**
     * Starts at initialPostCount and then emits each value assigned to mPostCount.
     */
    var postCount = BehaviorSubject.createDefault(initialPostCount)
    private var mPosts = listOf<AiyaPost>()
    /**
     * Every assignment pushes into postCount, so a refresh returning 20 posts emits 20.
     */
    private var mPostCount by Delegates.observable(initialPostCount) { _,_,new ->
        postCount.onNext(new)
    }

    fun loadPosts() {
        isRefreshing.onNext(true)
        repository.loadPosts()
                .map {
                    it.posts
                }.subscribe({
                    mPosts = it
                    mPostCount = mPosts.size
                    reload()
                    isRefreshing.onNext(false)
                    // A refresh always re-enables paging, even after an earlier empty page set
                    // hasMore to false.
                    hasMore.onNext(true)
                }, {
                    Timber.e(it)
                    isRefreshing.onNext(false)
                }).disposeBy(this)
    }

    fun loadMorePosts() {
        isLoadingMore.onNext(true)
        val count = mPosts.size
        // With 20 posts loaded, the request sends 20 and the 20th post's create_timestamp; an
        // empty list sends 0 and 0L.
        val lastPostTimestamp = mPosts.lastOrNull()?.create_timestamp ?: 0L
        repository.loadMorePosts(count, lastPostTimestamp)
                .map {
                    it.posts
                }.subscribe({
                    mPosts = mPosts + it
                    mPostCount = mPosts.size
                    reload()
                    isLoadingMore.onNext(false)
                    // Only an empty page stops paging; a short page leaves hasMore unchanged.
                    if (it.isEmpty()) {
                        hasMore.onNext(false)
                    }
                }, {
                    Timber.e(it)
                    isLoadingMore.onNext(false)
                }).disposeBy(this)
    }

    private fun reload() {
        data.onNext(mPosts)
    }

    /**
     * 监听删除帖子的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(event: DeletePostEvent) {
        deletePost(event.post)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComment(event: AiyaDeleteCommentEvent){
        // Counts are changed on the post objects themselves, so reload re-emits the same list
        // instance.
        mPosts.forEach{
            if(it.id == event.comment.to_post_id){
                it.comments_count = it.comments_count.minus(1)
            }
        }
        reload()
    }

    fun deletePost(item: AiyaPost) {
        // The count drops only when an equal item is present, while the filter removes every post
        // sharing item.id.
        if (mPosts.contains(item))
            mPostCount -= 1
        mPosts = mPosts.filter {
            it.id != item.id
        }
        reload()
    }
}
