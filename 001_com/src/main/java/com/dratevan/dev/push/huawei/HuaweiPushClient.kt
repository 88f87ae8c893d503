/*
 * Gets an HMS push token in the background and passes it to PushIntentService. The other
 * PushClient operations do nothing. initialize queues a task on a single-thread executor that is
 * created on first use. The task reads the app id from the AGConnect config, requests an "HCM"
 * token for that id, and forwards the token only if it is non-empty.
 */
package com.dratevan.dev.push.huawei

import android.content.Context
import android.text.TextUtils
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.dratevan.dev.push.core.PushClient
import com.dratevan.dev.push.core.PushIntentService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HuaweiPushClient : PushClient {

    /**
     * Creates the executor on the first call and returns that same instance afterwards, so tasks
     * from repeated initialize calls run one after another on one thread.
     */
    private fun getExecutorService(): ExecutorService {
        if (service == null) {
            service = Executors.newSingleThreadExecutor()
        }
        return service!!
    }

    private var service: ExecutorService? = null

    override fun initialize(context: Context) {
        getExecutorService().submit(Runnable {
            try {
                // Fetch the HMS push token with the app id from the AGConnect config
                val appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id")
                // getToken blocks while it waits for HMS, so it runs here on the executor thread
                // rather than on the caller's thread.
                val pushToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM")

                if (!TextUtils.isEmpty(pushToken)) {
                    PushIntentService.startService(context, pushToken);
                }
            } catch (e: Exception) {
                // A failure in either the config lookup or the token request is only printed, and
                // no token is forwarded.
                e.printStackTrace()
            }
        })
    }

    override fun register(context: Context) {

    }

    override fun unregister(context: Context) {
    }

    override fun setTags(context: Context, vararg tags: String) {
    }

    override fun unsetTags(context: Context, vararg tags : String) {
    }

    override fun setAlias(context: Context, alias: String) {
    }

    override fun unsetAlias(context: Context, alias: String?) {
    }

}
