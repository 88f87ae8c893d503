/*
 * Rx transformer that runs one callback when the stream ends, whether by error or by completion.
 */
package com.dratevan.dev.util2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * describe: 这是一个Rx操作符，用来在rx流出现错误或者完成时做的一些处理操作
 */
class DoOnErrorOrComplete<T>(val run:() -> Unit): ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Disposal alone triggers neither hook, so run is skipped in that case.
        return upstream.doOnError(Consumer<Throwable> { run()})
            .doOnComplete(Action { run()})
    }
}
