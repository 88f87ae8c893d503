package com.dratevan.dev.ui.aiya.info

import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import io.reactivex.Observable

/**
 * Repository for fetching tree posts from the API.
 */
class ProfileInfoRepository(val api: AiyaApiClient.AiyaApiServiceV4) {

    /**
     * Fetch a page of the user's tree posts; a missing payload yields an empty list.
     */
    fun getMyTreeMore(userId: String, page: Int, limit: Int): Observable<List<AiyaPost>> {
    // Unlike UserProfileInfoRepository, this applies no schedulers, so the caller chooses the
    // threads for the request and the result.
    return api.getMyTree(userId, page, limit, 1)
        .map { it.data?.posts.orEmpty() }
    }
}
