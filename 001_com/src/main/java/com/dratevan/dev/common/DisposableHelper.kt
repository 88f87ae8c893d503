package com.dratevan.dev.common

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

/**
 * Hands this disposable to the container, which disposes it along with the rest.
 */
fun Disposable.disposeBy(container: DisposableContainer){
    container.add(this)
}
