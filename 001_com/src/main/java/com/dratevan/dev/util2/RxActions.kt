package com.dratevan.dev.util2

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver

/**
 * Observers and consumers built from a single action. Errors reaching them are printed and end the
 * stream quietly.
 */
object RxActions {

    @JvmStatic
    fun <T> onNext(action: (T) -> Unit): DisposableObserver<T> = object : DisposableObserver<T>() {
        override fun onNext(t: T) = action(t)

        override fun onError(e: Throwable) = e.printStackTrace()

        override fun onComplete() = Unit
    }

    @JvmStatic
    fun <T> observer(action: (T) -> Unit): DisposableObserver<T> = onNext(action)

    @JvmStatic
    fun <T> create(action: (T) -> Unit): DisposableObserver<T> = onNext(action)

    /** An observer that hands each item to the consumer. */
    @JvmStatic
    fun <T> wrap(consumer: Consumer<T>): DisposableObserver<T> = onNext { consumer.accept(it) }

    /** The consumer, with anything it throws printed instead of breaking the stream. */
    @JvmStatic
    fun <T> wrapConsumer(consumer: Consumer<T>): Consumer<T> = Consumer {
        try {
            consumer.accept(it)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
