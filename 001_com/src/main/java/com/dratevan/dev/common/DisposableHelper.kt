package com.dratevan.dev.common

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * Hands this disposable to the container, which disposes it along with the rest.
 */
fun Disposable.disposeBy(container: DisposableContainer){
    container.add(this)
}

/** The same, called with the disposable as its first argument. */
@JvmName("disposeByOf")
fun disposeBy(disposable: Disposable, container: DisposableContainer) = disposable.disposeBy(container)
