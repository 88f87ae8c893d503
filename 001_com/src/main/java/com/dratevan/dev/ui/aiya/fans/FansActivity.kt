package com.dratevan.dev.ui.aiya.fans

import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.ui.aiya.AiyaRepository
import javax.inject.Inject

/** The current community user's fans. */
class FansActivity : FansOrFollowersActivity(), HasUserInjection {

    @Inject
    lateinit var aiyaApiService: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var aiyaRepository: AiyaRepository

    override val titleRes = R.string.aiya_fans_title

    override fun load(page: Int, limit: Int) = aiyaApiService.getFansList(1,
            (App.getInstance().appComponent.currentAiyaUser().getUser()?.id ?: 0).toString(), page, limit)
}
