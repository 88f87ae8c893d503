package com.dratevan.dev.net.api

import com.dratevan.dev.business.BaseRequest
import io.reactivex.observers.DisposableObserver

/**
 * The answer of a delete request, reduced to success (the server's reply) or failure (the error
 * of the request).
 */
abstract class DeleteCallbackWrapper : DisposableObserver<BaseRequest>() {

    protected abstract fun onSuccess(request: BaseRequest)

    protected abstract fun onFailure(throwable: Throwable)

    override fun onNext(t: BaseRequest) = onSuccess(t)

    override fun onError(e: Throwable) = onFailure(e)

    override fun onComplete() {}
}
