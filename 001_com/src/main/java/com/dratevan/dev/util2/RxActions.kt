package com.dratevan.dev.util2

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver

/**
 * An observer that ignores items and completion and prints errors, so a stream can be run for its
 * side effects; subclasses override what they need. The companion builds observers and consumers
 * from a single action.
 */
open class RxActions<T> : DisposableObserver<T>() {
    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }

    /** Consumers that print what the action throws instead of ending the app. */
    object ErrorConsumers {
        @JvmStatic
        fun <T> wrap(action: Consumer<T>): Consumer<T> = RxActions.wrapConsumer(action)
    }

    companion object {
        /** An observer handing each item to the action. */
        @JvmStatic
        fun <T> onNext(action: Consumer<T>): RxActions<T> = object : RxActions<T>() {
            override fun onNext(t: T) = action.accept(t)
        }

        @JvmStatic
        fun <T> observer(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> create(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> wrap(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> of(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> onResult(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> subscriber(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> toObserver(action: Consumer<T>): RxActions<T> = onNext(action)

        @JvmStatic
        fun <T> consumer(consumer: Consumer<T>): Consumer<T> = wrapConsumer(consumer)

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
}
