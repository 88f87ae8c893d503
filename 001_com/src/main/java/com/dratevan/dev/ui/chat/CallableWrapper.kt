/*
 * Adapts a Kotlin lambda to Callable, returning its result unchanged.
 */
package com.dratevan.dev.ui.chat

import java.util.concurrent.Callable

internal class CallableWrapper(private val function: () -> Any?) : Callable<Any?> {
    override fun call(): Any? {
        return function.invoke()
    }
}
