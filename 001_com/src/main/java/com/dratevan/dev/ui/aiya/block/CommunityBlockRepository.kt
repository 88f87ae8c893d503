/*
 * Fetches a board's posts from the v3 API and unwraps each response to its data payload.
 */
package com.dratevan.dev.ui.aiya.block

import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.callback.AiyaPostsCallBack
import com.dratevan.dev.persistence.type.BaseJsonType
import io.reactivex.Observable
import javax.inject.Inject

class CommunityBlockRepository @Inject constructor(val api: AiyaApiClient.AiyaApiServiceV3)  {

    fun loadPosts(orderBy: String, blockId: Int): Observable<AiyaPostsCallBack> {
        // First page: count 0 and no cursor values; orderBy and blockId are the only filters
        // passed.
        return this.api.getPosts(0, orderBy, null,
                blockId, null, null, null, null, null)
                .map { result: BaseJsonType<AiyaPostsCallBack> -> result.data }
    }

    fun loadMorePosts(count: Int, orderBy: String, blockId: Int, createTimestamp: Long?, hotness: Long?): Observable<AiyaPostsCallBack> {
        // Paging passes createTimestamp and hotness through unchanged, and either may be null.
        return this.api.getPosts(count, orderBy, null,
                blockId, null, null, null, createTimestamp, hotness)
                .map { result: BaseJsonType<AiyaPostsCallBack> -> result.data }
    }
}
