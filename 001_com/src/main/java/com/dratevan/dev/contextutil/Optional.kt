package com.dratevan.dev.contextutil

/**
 * A value that may be absent, for streams and preferences that can't carry null. All Nones are
 * equal.
 */
sealed class Optional<out T> {
    abstract val value: T?

    fun get(): T? = value
    fun orNull(): T? = value
    fun isNone() = this is None
    fun isSome() = this is Some

    data class Some<out T>(override val value: T) : Optional<T>()

    class None<out T> : Optional<T>() {
        override val value: T? get() = null
        override fun equals(other: Any?) = other is None<*>
        override fun hashCode() = 0
    }

    companion object {
        /** Null gives None. */
        @JvmStatic
        fun <T> of(v: T?): Optional<T> = if (v != null) Some(v) else None()

        @JvmStatic
        fun <T> fromNullable(v: T?): Optional<T> = of(v)
    }
}
