package com.dratevan.dev.rx

import io.reactivex.Observable

/**
 * A backend request as the business classes run it: wrapRequest moves it to io with results on the
 * main thread, wrapResponse turns the errors the API layer knows into APIError.
 */
object RxObservables {
    @JvmStatic
    fun <T> wrapRequest(request: Observable<T>): Observable<T> = request.compose(Transformers.applySchedulers())

    @JvmStatic
    fun <T> wrapResponse(response: Observable<T>): Observable<T> = response.compose(Transformers.handleAPIError())
}
