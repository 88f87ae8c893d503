package com.dratevan.dev.ui.aiya.info

import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.util2.applySchedulers
import io.reactivex.Observable
import kotlin.jvm.JvmField

/**
 * Repository for the user's tree posts.
 */
class UserProfileInfoRepository(
    @JvmField var api: AiyaApiClient.AiyaApiServiceV4
) {
    
    /**
     * Get the first page of the user's tree posts.
     */
    fun getMyTree(userId: String, limit: Int = 20): Observable<List<AiyaPost>> {
        // The first page is numbered 1, not 0.
        return getMyTreeFromApi(userId, page = 1, limit = limit)
    }
    
    /**
     * Load a page of tree posts from the API; a missing payload yields an empty list.
     */
    fun getMyTreeFromApi(userId: String, page: Int, limit: Int = 20): Observable<List<AiyaPost>> {
        // Same call and mapping as ProfileInfoRepository.getMyTreeMore; the only difference is
        // that applySchedulers is added after the mapping.
        return api.getMyTree(userId, page, limit, 1)
            .map { it.data?.posts.orEmpty() }
            .applySchedulers()
    }
}
