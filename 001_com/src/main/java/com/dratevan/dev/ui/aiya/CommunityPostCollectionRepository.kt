/*
 * Fetches community posts through the V3 API, filtering by the provider's order, collection, block
 * and user values, which are read afresh on every call. Both methods run the request through
 * applySchedulers and handleAPIError and then unwrap the response's data. loadPosts always passes
 * 0 first, while loadMorePosts passes a count and the last post's timestamp for paging.
 */
package com.dratevan.dev.ui.aiya

import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.callback.AiyaPostsCallBack
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.rx.handleAPIError

import io.reactivex.Observable

/**
 * Post Collection Repository
 *
 */
class CommunityPostCollectionRepository(
        val provider: PostCollectionParametersProvider,
        val api: AiyaApiClient.AiyaApiServiceV3
) {

    fun loadPosts():Observable<AiyaPostsCallBack> =
            api.getPosts(0, provider.orderBy, provider.onlyCollection, provider.ownerBlockId, provider.userId, null, null, null, null)
                    .applySchedulers()
                    .handleAPIError()
                    .map {
                        it.data
                    }

    fun loadMorePosts(count:Int, lastPostTimestamp:Long): Observable<AiyaPostsCallBack> {
        // Same query as loadPosts, except that count replaces the leading 0 and lastPostTimestamp
        // fills the eighth argument.
        return api.getPosts(count, provider.orderBy, provider.onlyCollection, provider.ownerBlockId, provider.userId, null, null, lastPostTimestamp, null)
                .applySchedulers()
                .handleAPIError()
                .map {
                    it.data
                }
    }

}
