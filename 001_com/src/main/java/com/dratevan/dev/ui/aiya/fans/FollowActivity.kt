package com.dratevan.dev.ui.aiya.fans

import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.preferences.AiyaPreferences
import com.google.gson.Gson
import javax.inject.Inject

/** The users the current community user follows. */
class FollowActivity : FansOrFollowersActivity(), HasUserInjection {

    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var store: Gson

    @Inject
    lateinit var preferences: AiyaPreferences

    override val titleRes = R.string.aiya_follow_title

    override fun load(page: Int, limit: Int) = apiService.getFansList(0,
            (preferences.currentUser.get().toNullable()?.id ?: 0).toString(), page, limit)
}
