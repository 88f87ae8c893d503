package com.dratevan.dev.recyclerview

import android.os.Parcelable

/**
 * An item that a list diff can match by [diffIdentifier] and whose changes against another version
 * of itself come as parcelable payloads for a partial rebind.
 */
interface Diffable<T, out Payload : Parcelable> {
    val diffIdentifier: String

    fun diff(other: T): List<Payload>
}
