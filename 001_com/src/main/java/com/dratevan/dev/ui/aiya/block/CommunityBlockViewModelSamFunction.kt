package com.dratevan.dev.ui.aiya.block

import io.reactivex.functions.Function

// Adapts a Kotlin function to RxJava's Function.
internal class CommunityBlockViewModelSamFunction<T : Any, R : Any>(private val function: kotlin.Function1<T, R?>) : Function<T, R?> {
    /**
     * The function's result is returned unchanged, including null.
     */
    override fun apply(t: T): R?  = function.invoke(t)
}
