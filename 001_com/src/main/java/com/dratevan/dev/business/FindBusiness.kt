/*
 * Loads the discover data by calling getDiscover4dot4 with an empty string. It unwraps the
 * response's data field and then applies the shared API handlers before emitting.
 */
package com.dratevan.dev.business

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.Discover4dot4CallBack
import com.dratevan.dev.rx.Transformers
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object FindBusiness {
    @JvmStatic
    fun refresh(apiService: LoveNoteApiClient.LoveNoteApiService): Observable<Discover4dot4CallBack> =
            apiService.getDiscover4dot4("")
                    .map { it.data }
                    .compose(Transformers.applyAPIHandlers())
}
