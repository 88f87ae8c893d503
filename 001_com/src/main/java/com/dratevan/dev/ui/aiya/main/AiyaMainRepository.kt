/*
 * Supplies the home screen's topics, banners, blocks and posts as RxJava Observables. Banners,
 * blocks and first-page posts first emit whatever the cache holds and then the network result, by
 * chaining with concat. Each network fetch maps the response to a list and stores it in the cache
 * through doOnNext before the shared API handlers are applied. Cache readers emit exactly one list
 * and then complete, so concat always moves on to the API call.
 */
package com.dratevan.dev.ui.aiya.main

import com.google.gson.Gson
import com.dratevan.dev.common.Try
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.callback.AiyaBannerCallBack
import com.dratevan.dev.net.callback.AiyaBlockCallBack
import com.dratevan.dev.net.callback.AiyaPostsCallBack
import com.dratevan.dev.persistence.bean.AiyaBlock
import com.dratevan.dev.persistence.bean.common.CacheType
import com.dratevan.dev.persistence.model.AiyaBanner
import com.dratevan.dev.persistence.model.TopicModel
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.persistence.utils.CacheUtil
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.aiya.model.AiyaPostDataType
import com.dratevan.dev.util.AiyaPreferInfo
import io.reactivex.Observable

class AiyaMainRepository(
    @JvmField var api: AiyaApiClient.AiyaApiServiceV3,
    @JvmField var apiV4: AiyaApiClient.AiyaApiServiceV4
) {
    /** The recommended topics shown above the recommended posts. */
    fun getTopics(): Observable<List<TopicModel>> =
        apiV4.getAListOfRecommendedTopics(0, TOPIC_LIMIT)
            .map { it.data?.rows.orEmpty() }
            .compose(Transformers.applyAPIHandlers())

    companion object {
        // Page size for topics, which are always requested from offset 0.
        const val TOPIC_LIMIT = 10
    }

    /**
     * concat subscribes to the API only after the cache observable completes, so subscribers get
     * two lists: the cached one, possibly empty, and then the fresh one.
     */
    fun getBanners(): Observable<List<AiyaBanner>> {
        return Observable.concat(
            getCachedBanners(),
            getBannersFromApi()
        )
    }

    fun getBlocks(): Observable<List<AiyaBlock>> {
        return Observable.concat(
            getCachedBlocks(),
            getBlocksFromApi()
        )
    }

    fun getPosts(): Observable<List<AiyaPostDataType>> {
        return Observable.concat(
            getCachedPosts(),
            getPostsFromApi(0)
        )
    }

    /**
     * A missing cache entry, or a Try block that yields null, produces an empty list rather than
     * an error, and onComplete still follows.
     */
    private fun getCachedBanners() = Observable.create<List<AiyaBanner>> {
        CacheUtil.getCache(CacheType.BannerCacheType)?.apply {
            it.onNext(Try {
                Gson().fromJson(gson, Array<AiyaBanner>::class.java)?.toList()
            } ?: emptyList())
        } ?: it.onNext(emptyList())

        it.onComplete()
    }

    private fun getCachedBlocks() = Observable.create<List<AiyaBlock>> {
        CacheUtil.getCache(CacheType.BlockCacheType)?.apply {
            it.onNext(Try {
                Gson().fromJson(gson, Array<AiyaBlock>::class.java)?.toList()
            } ?: emptyList())
        } ?: it.onNext(emptyList())

        it.onComplete()
    }

    /**
     * Public, unlike the banner and block readers, so the cached posts can also be read on their
     * own.
     */
    fun getCachedPosts() = Observable.create<List<AiyaPostDataType>> {
        CacheUtil.getCache(CacheType.PostsCacheType)?.apply {
            it.onNext(Try {
                Gson().fromJson(gson, Array<AiyaPostDataType>::class.java)?.toList()
            } ?: emptyList())
        } ?: it.onNext(emptyList())

        it.onComplete()
    }

    /**
     * A null data field or a null banner list maps to an empty list, and that empty list still
     * overwrites the banner cache.
     */
    fun getBannersFromApi(): Observable<List<AiyaBanner>> =
        api.getBannerHomePage()
            .map { result: BaseJsonType<AiyaBannerCallBack> ->
                if (result.data != null && result.data?.banners != null) result.data?.banners
                    ?: emptyList()
                else emptyList()
            }.doOnNext {
                CacheUtil.refreshCache(it, CacheType.BannerCacheType)
            }.compose(Transformers.applyAPIHandlers())

    fun getBlocksFromApi(): Observable<List<AiyaBlock>> =
        api.getBlocks()
            .map { result: BaseJsonType<AiyaBlockCallBack> ->
                if (result.data != null && result.data?.blocks != null) result.data?.blocks
                    ?: emptyList()
                else emptyList()
            }.doOnNext {
                CacheUtil.refreshCache(it, CacheType.BlockCacheType)
            }.compose(Transformers.applyAPIHandlers())

    /**
     * count is passed to the API as the paging argument, and hotness is forwarded as given, null
     * by default.
     */
    fun getPostsFromApi(count: Int, hotness: Long? = null): Observable<List<AiyaPostDataType>> =
        api.getHotestPosts(count, hotness)
            .map { result: BaseJsonType<AiyaPostsCallBack> ->
                val postList = mutableListOf<AiyaPostDataType>()

                // A response without data yields an empty list and skips both the posts and the
                // ad.
                result.data ?: return@map postList

                if (result.data?.posts != null) {
                    (result.data?.posts ?: emptyList()).map {
                        AiyaPostDataType.Post(it)
                    }.also { postList.addAll(it) }
                }

                // Insert the ad at its requested position when it falls inside the list
                if (AiyaPreferInfo.displayAd()) {
                    result.data?.let {
                        it.ad?.apply {
                            // The ad goes in only at an existing index: with 5 posts, location 2
                            // puts it at index 2 and shifts later posts back, while location 5
                            // drops it.
                            if (location < postList.size) {
                                postList.add(location, AiyaPostDataType.Ad(content))
                            }
                        }
                    }
                }

                postList
            }.doOnNext {
                // Only the first page, count 0, is cached, which matches the cached page that
                // getPosts emits before its own count-0 request.
                if (count == 0) CacheUtil.refreshCache(it, CacheType.PostsCacheType)
            }.compose(Transformers.applyAPIHandlers())
}
