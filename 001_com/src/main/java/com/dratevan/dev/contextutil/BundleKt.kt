/*
 * Stores and reads Parcelable values in a Bundle by key: getObject throws a NullPointerException
 * when the value is missing, while getNullableObject returns null instead.
 */
package com.dratevan.dev.contextutil

import android.os.Bundle
import android.os.Parcelable

fun <T : Parcelable> Bundle.putObject(key: String, v: T) {
    this.putParcelable(key, v)
}

fun <T : Parcelable> Bundle.getObject(key: String): T {
    return getParcelable<T>(key)!!
}

fun <T : Parcelable> Bundle.getNullableObject(key: String): T? {
    return getParcelable(key)
}
