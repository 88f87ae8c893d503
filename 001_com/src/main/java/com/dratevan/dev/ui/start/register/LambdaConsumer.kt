/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each item to it.
 */
package com.dratevan.dev.ui.start.register

import io.reactivex.functions.Consumer

private class LambdaConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(o: Any) {
        function.invoke(o)
    }
}
