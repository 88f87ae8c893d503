/*
 * Typed Parcelable get and put helpers on Bundle, with the type parameter inferred at the call
 * site.
 */
package com.dratevan.dev.common

import android.os.Bundle
import android.os.Parcelable

/**
 * TypeSafeBundle
 */
fun <T : Parcelable> Bundle.getNullableObject(key: String): T? {
    return getParcelable(key)
}

fun <T : Parcelable> Bundle.getObject(key: String): T {
    // Throws when the key is absent or holds null.
    return getParcelable<T>(key)!!
}

fun <T : Parcelable> Bundle.putObject(key: String, v: T) {
    putParcelable(key, v)
}
