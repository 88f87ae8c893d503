/*
 * Feeds each value from an RxJava stream to a Kotlin function and drops what the function returns.
 */
package com.dratevan.dev.ui.account

import io.reactivex.functions.Consumer

internal class ResultConsumer(private val function: (Any?) -> Any) : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
