package com.dratevan.dev.ui.aiya.info.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * The current user's own profile: their counters ([userInfo]) and the trees (posts) they planted,
 * page by page. Shared by AiyaUserProfileActivity and its AiyaUserTreeFragment.
 */
class AiyaUserProfileViewModel(
        private val apiService: AiyaApiClient.AiyaApiServiceV4,
        private val currentAiyaUser: CurrentAiyaUser
) : CommonDataViewModel<AiyaPost>() {

    private val user = BehaviorSubject.create<AiyaUserInfo>()
    private var posts = listOf<AiyaPost>()
    private var page = 1

    fun userInfo(): Observable<AiyaUserInfo> = user

    fun refresh() {
        isRefreshing.onNext(true)
        load(1)
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ show(it, 1) }, { Timber.e(it) })
                .disposeBy(this)
    }

    fun loadMore() {
        isLoadingMore.onNext(true)
        load(page + 1)
                .doFinally { isLoadingMore.onNext(false) }
                .subscribe({ show(posts + it, page + 1) }, { Timber.e(it) })
                .disposeBy(this)
    }

    /** Shows the post with its collect state turned over. */
    fun collectPost(post: AiyaPost) = publish(posts.map { if (it.id == post.id) post.toggleCollectStatus() else it })

    /** Takes the post out of the list. */
    fun deletePost(post: AiyaPost) = publish(posts.filter { it.id != post.id })

    private fun load(page: Int): Observable<List<AiyaPost>> {
        val userId = currentAiyaUser.getUser()?.mongoId?.toString() ?: ""
        return apiService.getMyTree(userId, page, PAGE_SIZE, 1)
                .map { response ->
                    response.data?.user?.let { user.onNext(it) }
                    response.data?.posts.orEmpty()
                }
                .subscribeOn(Schedulers.io())
    }

    private fun show(list: List<AiyaPost>, shownPage: Int) {
        // A page that adds nothing ends the paging.
        hasMore.onNext(list.size > if (shownPage == 1) 0 else posts.size)
        page = shownPage
        publish(list)
    }

    private fun publish(list: List<AiyaPost>) {
        posts = list
        data.onNext(list)
    }

    class Factory(
            private val apiService: AiyaApiClient.AiyaApiServiceV4,
            private val currentAiyaUser: CurrentAiyaUser
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AiyaUserProfileViewModel(apiService, currentAiyaUser) as T
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

/** The profile's view model, kept by the activity across configuration changes. */
internal inline fun <reified T : ViewModel> AiyaUserProfileActivity.createViewModel(): T =
        ViewModelProvider(this, AiyaUserProfileViewModel.Factory(apiService, currentAiyaUser)).get(T::class.java)

/** Gives the tree fragment the view model of the activity it is in. */
class AiyaUserProfileInitializer(private val fragment: AiyaUserTreeFragment) : () -> AiyaUserProfileViewModel {
    override fun invoke(): AiyaUserProfileViewModel =
            ViewModelProvider(fragment.requireActivity(), AiyaUserProfileViewModel.Factory(fragment.apiService, fragment.currentAiyaUser))
                    .get(AiyaUserProfileViewModel::class.java)
}
