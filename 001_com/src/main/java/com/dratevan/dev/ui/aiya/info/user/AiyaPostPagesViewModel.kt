package com.dratevan.dev.ui.aiya.info.user

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.dratevan.dev.App
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * A list of posts fetched page by page (pages count from 1), as the profile's tabs show them.
 */
abstract class AiyaPostPagesViewModel : CommonDataViewModel<AiyaPost>() {

    private var posts = listOf<AiyaPost>()
    private var page = 1

    /** The posts of one page. */
    protected abstract fun loadPage(page: Int): Observable<List<AiyaPost>>

    /** The community id of the current user, "" before one is known. */
    protected val currentUserId: String
        get() = App.getInstance().appComponent.currentAiyaUser().getUser()?.mongoId?.toString() ?: ""

    fun refresh() {
        isRefreshing.onNext(true)
        loadPage(1).subscribeOn(Schedulers.io())
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ show(it, 1, it.isNotEmpty()) }, { Timber.e(it) })
                .disposeBy(this)
    }

    fun loadMore() {
        isLoadingMore.onNext(true)
        loadPage(page + 1).subscribeOn(Schedulers.io())
                .doFinally { isLoadingMore.onNext(false) }
                // A page that adds nothing ends the paging.
                .subscribe({ show(posts + it, page + 1, it.isNotEmpty()) }, { Timber.e(it) })
                .disposeBy(this)
    }

    /** Shows the post with its collect state turned over. */
    fun collectPost(post: AiyaPost) = publish(posts.map { if (it.id == post.id) post.toggleCollectStatus() else it })

    /** Takes the post out of the list. */
    fun deletePost(post: AiyaPost) = publish(posts.filter { it.id != post.id })

    private fun show(list: List<AiyaPost>, shownPage: Int, more: Boolean) {
        hasMore.onNext(more)
        page = shownPage
        publish(list)
    }

    private fun publish(list: List<AiyaPost>) {
        posts = list
        data.onNext(list)
    }
}

/** The posts the current user collected. */
class AiyaCollectedPostViewModel : AiyaPostPagesViewModel() {
    override fun loadPage(page: Int): Observable<List<AiyaPost>> =
            App.getInstance().appComponent.aiyaApiServiceV4()
                    .getCollectTrees(currentUserId, page, PAGE_SIZE)
                    .map { it.data?.posts.orEmpty() }
}

/** The posts the current user admired (praised: the praise record). */
class AiyaAdmiredPostViewModel : AiyaPostPagesViewModel() {
    override fun loadPage(page: Int): Observable<List<AiyaPost>> =
            App.getInstance().appComponent.aiyaApiServiceV4()
                    .getLikeTrees(page, PAGE_SIZE)
                    .map { it.data?.posts.orEmpty() }
}

private const val PAGE_SIZE = 20

/** The fragment's own view model of type [T], made on first use. */
inline fun <reified T : ViewModel> Fragment.fragmentViewModel2(): Lazy<T> =
        lazy { ViewModelProviders.of(this).get(T::class.java) }
