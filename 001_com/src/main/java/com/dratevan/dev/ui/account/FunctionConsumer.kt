/*
 * Wraps a Kotlin function as an RxJava Consumer and discards the function's return value.
 */
package com.dratevan.dev.ui.account

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
