/*
 * Fetches Aiya messages newer than the stored system timestamp, saves the messages, notices and
 * broadcasts into the database, and moves the stored timestamp forward from the broadcasts.
 * Callers only get a completion signal.
 */
package com.dratevan.dev.business

import android.content.Context
import com.dratevan.dev.App
import com.dratevan.dev.rx.RxObservables
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util.database.AiyaDatabase
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object AiyaMessageBusiness {
    @JvmStatic
    fun insertMessage(context: Context, database: AiyaDatabase): Observable<Any> {
        // With no Aiya user this makes no network call and still emits a single Unit.
        if (!DataUtil.isAiyaUserExist) return Observable.just(Unit)
        // The stored timestamp is read when this method is called, not when the result is
        // subscribed to.
        return RxObservables.wrapResponse(RxObservables.wrapRequest(
                App.getInstance().appComponent.aiyaApiServiceV3()
                        .getMessage(null, PrefereInfo.aiyaLastSysTimeStamp.value, null)))
                .doOnNext {
                    // If data or a list is null, an empty list is inserted instead.
                    database.aiyaMessageDao().insert(it.data?.messages ?: emptyList())
                    database.aiyaNoticeDao().insert(it.data?.notices ?: emptyList())
                    database.aiyaBroadcastDao().insert(it.data?.broadcast ?: emptyList())
                    // 目前aiya只有broadcast需要存系统消息的最后一条标志位
                    it.data?.broadcast?.maxByOrNull { it.create_timestamp }?.let { lastItem ->
                        PrefereInfo.aiyaLastSysTimeStamp.value = lastItem.create_timestamp
                    }
                }.map { Unit }
    }
}
