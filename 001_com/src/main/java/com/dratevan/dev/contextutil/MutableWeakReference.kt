/*
 * Wraps each value it is given in a fresh WeakReference, so the held object can still be garbage
 * collected.
 */
package com.dratevan.dev.contextutil

import java.lang.ref.WeakReference

class MutableWeakReference<T>(referent: T?) {
    private var referent: WeakReference<T?> = WeakReference(referent)

    fun get(): T? = referent.get()

    fun set(t: T?) {
        referent = WeakReference(t)
    }
}
