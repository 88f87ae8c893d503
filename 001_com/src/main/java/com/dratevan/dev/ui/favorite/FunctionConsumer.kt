/*
 * Adapts a Kotlin function into an RxJava Consumer by passing each accepted value to it.
 */
package com.dratevan.dev.ui.favorite

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
