/*
 * Holds a weak reference whose target can be replaced; get returns null once the target is
 * collected.
 */
package com.dratevan.dev.common

import java.lang.ref.WeakReference

class MutableWeakReference<T>(referent: T?) {

    private var referent: WeakReference<T?> = WeakReference(referent)

    fun get() = referent.get()

    fun set(t: T?) {
        referent = WeakReference(t)
    }
}
