package com.dratevan.dev.ui.account

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to RxJava's Consumer; the function's result must not be null.
internal class ChangeTelephoneActivitySamConsumer(private val function: kotlin.Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(p0: Any?) {
            // A null result throws IllegalStateException instead of being passed on silently.
            checkNotNull(function.invoke(p0)) { "invoke(...) must not be null" }
    }

}
