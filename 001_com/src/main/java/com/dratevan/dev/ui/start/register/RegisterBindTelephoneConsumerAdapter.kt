/*
 * Lets a Kotlin function act as an RxJava Consumer, forwarding each accepted value unchanged.
 */
package com.dratevan.dev.ui.start.register

import io.reactivex.functions.Consumer

internal class RegisterBindTelephoneConsumerAdapter(private val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
