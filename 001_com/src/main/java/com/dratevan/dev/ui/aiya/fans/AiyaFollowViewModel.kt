package com.dratevan.dev.ui.aiya.fans

import com.dratevan.dev.App
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.event.DeletePostEvent
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Posts of the users the current user follows, newest first, a page of [LIMIT] at a time. A page
 * shorter than [LIMIT] ends the paging.
 */
class AiyaFollowViewModel(
        private val apiService: AiyaApiClient.AiyaApiServiceV4 = App.getInstance().appComponent.aiyaApiServiceV4()
) : CommonDataViewModel<AiyaPost>() {

    companion object {
        const val LIMIT = 20
    }

    private var page = 1

    @JvmName("postData")
    fun getData(): BehaviorSubject<List<AiyaPost>> = data

    fun refresh() {
        load(1).doOnSubscribe { isRefreshing.onNext(true) }
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ posts ->
                    page = 1
                    data.onNext(posts)
                    hasMore.onNext(posts.size >= LIMIT)
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    fun loadMore() {
        load(page + 1).doOnSubscribe { isLoadingMore.onNext(true) }
                .doFinally { isLoadingMore.onNext(false) }
                .subscribe({ posts ->
                    page += 1
                    data.onNext(data.value.orEmpty() + posts)
                    hasMore.onNext(posts.size >= LIMIT)
                }, { it.printStackTrace() })
                .disposeBy(this)
    }

    /** The post left the followed list (uncollected from its menu): drop it. */
    fun collectPost(item: AiyaPost) = deletePost(item)

    fun deletePost(item: AiyaPost) {
        val posts = data.value ?: return
        if (posts.any { it.id == item.id }) data.onNext(posts.filter { it.id != item.id })
    }

    private fun replace(item: AiyaPost, change: (AiyaPost) -> AiyaPost) {
        val posts = data.value ?: return
        if (posts.any { it.id == item.id }) data.onNext(posts.map { if (it.id == item.id) change(item) else it })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshPostEvent(event: RefreshPostEvent) {
        when (event.action) {
            RefreshPostAction.Like -> replace(event.post) { it.togglePraiseStatus() }
            RefreshPostAction.Collect -> replace(event.post) { it.toggleCollectStatus() }
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePostEvent(event: DeletePostEvent) = deletePost(event.post)

    private fun load(page: Int): Observable<List<AiyaPost>> =
            apiService.getFavoritePosts(page, LIMIT, 1)
                    .map { it.data?.posts.orEmpty() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
}
