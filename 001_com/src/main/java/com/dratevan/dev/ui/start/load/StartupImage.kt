/*
 * Fetches the startup image data as a use case that takes no parameters, so params is ignored. The
 * UseCase base class runs the observable built here on the thread executor and delivers results on
 * the post-execution thread.
 */
package com.dratevan.dev.ui.start.load

import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.AdImageCallBack
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.common.executor.PostExecutionThread
import com.dratevan.dev.ui.common.executor.ThreadExecutor
import com.dratevan.dev.ui.common.interactor.UseCase
import io.reactivex.Observable
import javax.inject.Inject

class StartupImage @Inject constructor(
        private val apiService: LoveNoteApiClient.LoveNoteApiService,
        threadExecutor: ThreadExecutor,
        postExecutionThread: PostExecutionThread
) : UseCase<BaseJsonType<AdImageCallBack>, Void?>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(params: Void?): Observable<BaseJsonType<AdImageCallBack>> {
        // The response goes through the shared API error transformer, the same one Login uses.
        return apiService.startup().compose(Transformers.handleAPIError())
    }
}
