package com.dratevan.dev.ui.aiya.info.other

import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaEmpty
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Another user's profile: their profile head, then the trees (posts) they planted, page by page,
 * or the empty row when they have none.
 */
class AiyaOtherProfileViewModel(
        val user: AiyaUser,
        val apiService: AiyaApiClient.AiyaApiServiceV4,
        val apiServiceV2: AiyaApiClient.AiyaApiServiceV2,
        val apiServiceV3: AiyaApiClient.AiyaApiServiceV3,
        val currentAiyaUser: CurrentAiyaUser
) : CommonDataViewModel<OtherProfileDataType>() {

    private var info: AiyaUserInfo? = null
    private var posts = listOf<AiyaPost>()
    private var page = 1

    private val userId: String get() = user.id.toString()

    fun refresh() {
        isRefreshing.onNext(true)
        loadPage(1) { loaded -> posts = loaded }
    }

    fun loadMore() {
        isLoadingMore.onNext(true)
        loadPage(page + 1) { loaded -> posts = posts + loaded }
    }

    private fun loadPage(number: Int, take: (List<AiyaPost>) -> Unit) {
        apiService.getMyTree(userId, number, PAGE_SIZE, 1)
                .map { it.data }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    isRefreshing.onNext(false)
                    isLoadingMore.onNext(false)
                }
                .subscribe({ result ->
                    result.user?.let { info = it }
                    val loaded = result.posts
                    // A page that adds nothing ends the paging.
                    hasMore.onNext(loaded.isNotEmpty())
                    page = number
                    take(loaded)
                    publish()
                }, { Timber.e(it) })
                .disposeBy(this)
    }

    /** Fetches the profile head again, keeping the posts. */
    fun reloadUserProfile() {
        apiService.getCommunityUserInfo(userId)
                .map { it.data.user }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    info = it
                    publish()
                }, { Timber.e(it) })
                .disposeBy(this)
    }

    /** Shows the follow button turned over; the request itself is the repository's. */
    fun updateFollowState() {
        info = info?.let { it.copy(is_follow = !it.is_follow) }
        publish()
    }

    /** Shows the post with its collect state turned over. */
    fun collectPost(post: AiyaPost) {
        posts = posts.map { if (it.id == post.id) post.toggleCollectStatus() else it }
        publish()
    }

    /** Takes the post out of the list. */
    fun deletePost(post: AiyaPost) {
        posts = posts.filter { it.id != post.id }
        publish()
    }

    private fun publish() {
        val head = listOfNotNull(info?.let { OtherProfileDataType.ProfileItem(it) })
        val rows = if (posts.isEmpty()) listOf(OtherProfileDataType.Empty(AiyaEmpty)) else posts.map { OtherProfileDataType.Post(it) }
        data.onNext(head + rows)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
