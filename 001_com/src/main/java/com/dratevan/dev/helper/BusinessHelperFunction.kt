package com.dratevan.dev.helper

import io.reactivex.functions.Function

// Adapts a Kotlin function to RxJava's Function interface.
internal class BusinessHelperFunction<S, T>(private val function: (t: S) -> T) : Function<S, T> {

    /**
     * Any exception thrown by the wrapped function propagates out of apply unchanged.
     */
    override fun apply(t: S): T {
        return function(t)
    }
}
