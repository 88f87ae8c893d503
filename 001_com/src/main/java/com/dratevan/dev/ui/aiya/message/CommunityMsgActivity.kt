package com.dratevan.dev.ui.aiya.message

import com.dratevan.dev.net.api.AiyaApiClient
import javax.inject.Inject

/**
 * The message centre under the name the app's navigation and its per-user graph use; the screen
 * itself is [com.dratevan.dev.ui.aiya.main.CommunityMsgActivity]. Its injector also hands in the
 * v4 service.
 */
class CommunityMsgActivity : com.dratevan.dev.ui.aiya.main.CommunityMsgActivity() {
    @Inject
    lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4
}
