/*
 * Keeps the feed list for one community block: the block header item first, then posts and
 * optional ad items, and pushes it to observers through the data subject. loadPosts replaces the
 * list with a fresh first page, and loadMorePosts appends pages using the current post count plus
 * a cursor taken from the last post. prependPost, deletePost and the EventBus handlers edit the
 * private list, and each change ends in reload, which re-emits the whole list. isRefreshing,
 * isLoadingMore and hasMore report loading progress to the view.
 */
package com.dratevan.dev.ui.aiya.block

import com.dratevan.dev.event.AiyaDeleteCommentEvent
import com.dratevan.dev.event.AiyaRemoveAdEvent
import com.dratevan.dev.net.callback.AiyaPostsCallBack
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import javax.inject.Inject

class CommunityBlockViewModel @Inject constructor(
        val block: AiyaBlock,
        val blockType: BlockType,
        val repository: CommunityBlockRepository
) : CommonDataViewModel<BlockItem>() {

    val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Starts with only the header item, so observers get something to render before any load
     * finishes.
     */
    override var data: BehaviorSubject<List<BlockItem>> = BehaviorSubject.createDefault(listOf(BlockItem.Block(block)))
    /**
     * This list is what reload emits; index 0 holds the header item, which prependPost relies on.
     */
    private var mPosts: List<BlockItem> = listOf(BlockItem.Block(block))

    // Methods ---------------------------------------------------

    fun loadPosts() {
        isRefreshing.onNext(true)
        disposable.add(
                repository.loadPosts(orderBy, block.id).map {
                    mapToBlockItem(it)
                }.subscribe({
                    // Replacing the list drops every earlier page, so paging restarts from this
                    // page.
                    mPosts = listOf(BlockItem.Block(block)) + it
                    reload()
                    isRefreshing.onNext(false)
                    // Setting hasMore back to true lets paging resume after an earlier empty page
                    // had ended it.
                    hasMore.onNext(true)
                }, {
                    Timber.e(it)
                    isRefreshing.onNext(false)
                })
        )
    }

    fun loadMorePosts() {
        isLoadingMore.onNext(true)

        // Header and ad items are left out, so size counts posts only and serves as the paging
        // offset.
        val posts = mPosts.filterIsInstance<BlockItem.Post>().map { it.post }

        val size = posts.count()

        var lastCreateTimeStamp: Long? = null
        var lastHotness: Long? = null

        // New pages by the last post's create_timestamp and Hot by its hotness; any other type
        // sends both as null. For example, with 20 posts loaded and a last hotness of 37, the
        // request gets size 20 and lastHotness 37.
        when (blockType) {
            BlockType.New -> lastCreateTimeStamp = posts.lastOrNull()?.create_timestamp
            BlockType.Hot -> lastHotness = posts.lastOrNull()?.hotness
            else -> { }
        }

        disposable.add(
                repository.loadMorePosts(size, orderBy, block.id, lastCreateTimeStamp, lastHotness).map {
                    mapToBlockItem(it)
                }.subscribe({
                    mPosts += it
                    reload()
                    isLoadingMore.onNext(false)
                    // Only an empty page ends paging; a non-empty page leaves hasMore as it was.
                    if (it.isEmpty()) {
                        hasMore.onNext(false)
                    }
                }, {
                    Timber.e(it)
                    isLoadingMore.onNext(false)
                })
        )
    }

    fun prependPost(item: AiyaPost) {
        if (mPosts.isNotEmpty()) {
            val newList = mPosts.toMutableList()

            // Index 1 places the new post right after the header; add at 1 needs at least one
            // element, which the isNotEmpty check ensures.
            newList.add(1, BlockItem.Post(item))

            mPosts = newList.toList()
            reload()
        }
    }

    fun deletePost(item: AiyaPost) {
        // Removes every post item with a matching id; header and ad items stay.
        mPosts = mPosts.filterNot { it is BlockItem.Post && it.post.id == item.id }
        reload()
    }

    // Private Helpers ---------------------------------------------------

    private val orderBy: String
        get() {
            return if (blockType == BlockType.New) {
                "-create_timestamp"
            } else {
                "-hotness"
            }
        }

    private fun mapToBlockItem(it: AiyaPostsCallBack): List<BlockItem> {
        val newList = it.posts.map {
            BlockItem.Post(it)
        }.toMutableList<BlockItem>()

        val ad = it.ad
        if (ad != null) {
            // The ad's location counts within this page only, and the ad is added only if the page
            // has more posts than location: with 10 posts and location 3 it becomes index 3, while
            // location 10 drops it.
            if (newList.count() > ad.location) {
                newList.add(ad.location, BlockItem.Ad(ad.content))
            }
        }

        return newList.toList()
    }

    private fun reload() {
        data.onNext(mPosts)
    }

    // EventBus --------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiyaRemoveAdEvent(event: AiyaRemoveAdEvent) {
        // The event's contents are not read; every ad item is removed.
        mPosts = mPosts.filterNot {
            it is BlockItem.Ad
        }
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteComment(event: AiyaDeleteCommentEvent) {
        val newList = mPosts.map {
            val item = it

            if (item is BlockItem.Post) {
                // Each post whose id equals the comment's to_post_id is replaced by a copy with
                // comments_count lowered by one.
                if (event.comment.to_post_id == item.post.id) {
                    return@map BlockItem.Post(item.post.copy(comments_count = item.post.comments_count - 1))
                }
            }

            return@map it
        }

        mPosts = newList.toList()
        reload()
    }

}
