/*
 * Represents a possibly absent value as Some or None and converts to and from Kotlin nullables.
 */
package com.dratevan.dev.common

sealed class Optional<out T> {
    companion object {

        @JvmStatic
        fun <T> fromNullable(v: T?): Optional<T> {
            return if (v != null) Some(v) else None()
        }
    }

    fun toNullable() = when (this) {
        is None -> null
        is Some -> value
    }

    fun isNone() = this is None
    fun isSome() = this is Some

    data class Some<T>(val value: T) : Optional<T>()
    /**
     * This is a class, not an object, so each None is a new instance; test with isNone rather than
     * equality.
     */
    class None : Optional<Nothing>()
}
