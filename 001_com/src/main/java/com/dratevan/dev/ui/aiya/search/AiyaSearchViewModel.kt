package com.dratevan.dev.ui.aiya.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaPostSearchAllBody
import com.dratevan.dev.net.body.AiyaPostSearchBody
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.ui.common.CommonDataViewModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The posts found for the search screen's query, in one board (a board id above 0) or in all of
 * them. A page is the posts with ids below the last one held.
 */
class AiyaSearchViewModel(private val apiService: AiyaApiClient.AiyaApiServiceV3) : CommonDataViewModel<AiyaPost>() {

    private var ownerBlockId = 0
    private var query = ""
    private var posts = listOf<AiyaPost>()

    fun setOwnerBlockId(id: Int) {
        ownerBlockId = id
    }

    /** Starts a new search; an empty query searches nothing. */
    fun search(key: String) {
        query = key
        refresh()
    }

    fun refresh() {
        if (query.isEmpty()) {
            isRefreshing.onNext(false)
            return
        }
        isRefreshing.onNext(true)
        request(null)
                .doFinally { isRefreshing.onNext(false) }
                .subscribe({ show(it, it.isNotEmpty()) }, { Timber.e(it) })
                .disposeBy(this)
    }

    fun loadMore() {
        val last = posts.lastOrNull()
        if (query.isEmpty() || last == null) {
            isLoadingMore.onNext(false)
            return
        }
        isLoadingMore.onNext(true)
        request(last.id.toString())
                .doFinally { isLoadingMore.onNext(false) }
                .subscribe({ show(posts + it, it.isNotEmpty()) }, { Timber.e(it) })
                .disposeBy(this)
    }

    /** Replaces the post of the same id with this version of it. */
    fun updatePost(post: AiyaPost) = show(posts.map { if (it.id == post.id) post else it })

    /** Takes the post out of the results. */
    fun deletePost(post: AiyaPost) = show(posts.filter { it.id != post.id })

    /** Shows the post with its collect state turned over. */
    fun collectPost(post: AiyaPost) = updatePost(post.toggleCollectStatus())

    private fun request(idLt: String?): Observable<List<AiyaPost>> {
        val call = if (ownerBlockId > 0) {
            apiService.postSearch(AiyaPostSearchBody().apply {
                key = query
                id_lt = idLt
                owner_block_id = ownerBlockId
            })
        } else {
            apiService.postSearchAll(AiyaPostSearchAllBody().apply {
                key = query
                id_lt = idLt
            })
        }
        return call.map { it.data?.posts.orEmpty() }.subscribeOn(Schedulers.io())
    }

    /** [more] is false after an empty page, which ends the paging; null keeps it as it is. */
    private fun show(list: List<AiyaPost>, more: Boolean? = null) {
        more?.let { hasMore.onNext(it) }
        posts = list
        data.onNext(list)
    }
}

/** The search screen's view model, kept across configuration changes. */
internal inline fun <reified T : ViewModel> AiyaSearchActivity.createViewModel(): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = AiyaSearchViewModel(apiService) as V
        }).get(T::class.java)
