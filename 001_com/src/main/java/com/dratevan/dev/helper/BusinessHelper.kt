/*
 * Runs a network update check and, when the server sends update details, shows a dialog built from
 * them whose confirm button opens the given URL. The request, the response handling and the dialog
 * are all chained inside one Rx subscription.
 */
package com.dratevan.dev.helper

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.CheckUpdateCallback
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.Transformers

import io.reactivex.functions.Consumer

/**
 * 业务辅助类，这个工具类中的响应都是 _网络请求_。
 */
object BusinessHelper {
    /**
     * Exposed as a static method for Java callers; the subscription is not kept, so callers cannot
     * cancel it.
     */
    @JvmStatic
    fun checkUpdate(context: Context, apiService: LoveNoteApiClient.LoveNoteApiService) {
        // The dialog appears only when both data and update are non-null; errors reach the empty
        // consumer and are dropped silently.
        apiService.checkUpdate()
                .compose(Transformers.applyAPIHandlers())
                .subscribe(Consumer { t: BaseJsonType<CheckUpdateCallback> ->
                    t.data?.let { callback ->
                        callback.update?.let { update ->
                            MaterialDialog.Builder(context)
                                    .title(update.title)
                                    .content(update.content)
                                    .positiveText(update.ok)
                                    .negativeText(update.cancel)
                                    .canceledOnTouchOutside(false)
                                    .onPositive { _, _ ->
                                        UrlHelper().jumpActivity(update.ok_url, context)
                                    }
                                    .show()
                        }
                    }
                }, Consumer {  })
    }
}
