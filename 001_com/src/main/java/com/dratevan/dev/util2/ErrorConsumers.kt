package com.dratevan.dev.util2

import io.reactivex.functions.Consumer

/**
 * Observers and consumers whose errors are printed rather than thrown.
 */
object ErrorConsumers {
    @JvmStatic
    fun <T> observer(action: Consumer<T>): RxActions<T> = RxActions.onNext(action)

    @JvmStatic
    fun <T> wrap(action: Consumer<T>): Consumer<T> = RxActions.wrapConsumer(action)
}
