/*
 * Adapts a one-argument Kotlin lambda to RxJava's Function, returning its result.
 */
package com.dratevan.dev.ui.chat

import io.reactivex.functions.Function

internal class FunctionWrapper(private val function: (Any) -> Any) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return function.invoke(t)
    }
}
